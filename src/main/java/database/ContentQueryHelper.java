package database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.widget.Toast;

import app.util2.Logger2;

/**
 * Content-resolver calls that survive a provider's SQLite failures.
 */
public class ContentQueryHelper {
    private static final String TAG = "ContentQueryHelper";
    private static final String SQLITE_EXCEPTION_DETAIL_MESSAGE = "unable to open database file";

    /** A database that cannot be opened (storage full) is reported to the user; anything else is rethrown. */
    public static void handleSQLiteException(Context context, SQLiteException e) {
        if (isLowMemory(e)) {
            Toast.makeText(context, caller.id.phone.number.block.R.string.conv_storage_low, Toast.LENGTH_SHORT).show();
        } else {
            throw e;
        }
    }

    private static boolean isLowMemory(SQLiteException e) {
        return e.getMessage() != null && e.getMessage().equals(SQLITE_EXCEPTION_DETAIL_MESSAGE);
    }

    /** Updates the rows, or returns -1 when the provider failed with an SQLite error. */
    public static int update(Context context, ContentResolver resolver, Uri uri, ContentValues values,
                             String where, String[] selectionArgs) {
        try {
            return resolver.update(uri, values, where, selectionArgs);
        } catch (SQLiteException e) {
            Logger2.error(TAG, "update failed " + e.getMessage());
            handleSQLiteException(context, e);
            return -1;
        }
    }
}
