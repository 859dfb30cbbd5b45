package call.log;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.CallLog;

import app.util3.TelecomUtil;

/**
 * Call-log changes that follow the user's looking at a voicemail.
 */
public class CallLogNotifier {
    private final Context context;
    private final ContentResolver resolver;

    public CallLogNotifier(Context context, ContentResolver resolver) {
        this.context = context;
        this.resolver = resolver;
    }

    /** Voicemails that were new are now old: their new-voicemail notification goes away. */
    public void markNewVoicemailsAsOld() {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, 0);
        resolver.update(TelecomUtil.getCallLogUri(context), values,
                CallLog.Calls.NEW + " = 1 AND " + CallLog.Calls.TYPE + " = ?",
                new String[] {String.valueOf(CallLog.Calls.VOICEMAIL_TYPE)});
        NotificationUpdater.getInstance(context).updateNotification(null);
    }
}
