package voicemail;

import android.database.Cursor;
import android.provider.VoicemailContract.Status;
import android.text.TextUtils;

/**
 * A source counts when it names its package and its configuration state is not
 * CONFIGURATION_STATE_NOT_CONFIGURED. A null cursor has no sources.
 */
public class VoicemailCountProviderImpl implements VoicemailCountProvider {

    @Override
    public int getActiveSourceCount(Cursor cursor) {
        if (cursor == null) {
            return 0;
        }
        int packageColumn = cursor.getColumnIndex(Status.SOURCE_PACKAGE);
        int stateColumn = cursor.getColumnIndex(Status.CONFIGURATION_STATE);
        int count = 0;
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            boolean hasPackage = packageColumn >= 0 && !TextUtils.isEmpty(cursor.getString(packageColumn));
            boolean configured = stateColumn < 0
                    || cursor.getInt(stateColumn) != Status.CONFIGURATION_STATE_NOT_CONFIGURED;
            if (hasPackage && configured) {
                count++;
            }
        }
        return count;
    }
}
