package call.log;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.VoicemailContract.Status;

/**
 * Runs the call-log side queries off the main thread and hands the cursors to its callbacks:
 * fetchVoicemailStatus reads the voicemail sources (VoicemailContract.Status).
 */
public class CursorLoaderHost extends AsyncQueryHandler {

    private static final int QUERY_VOICEMAIL_STATUS_TOKEN = 1;

    private final CursorCallbacks callbacks;

    public CursorLoaderHost(ContentResolver resolver, CursorCallbacks callbacks) {
        super(resolver);
        this.callbacks = callbacks;
    }

    public void fetchVoicemailStatus() {
        startQuery(QUERY_VOICEMAIL_STATUS_TOKEN, null, Status.CONTENT_URI,
                new String[] {Status.SOURCE_PACKAGE, Status.CONFIGURATION_STATE}, null, null, null);
    }

    /**
     * A failed query (no provider, no permission) arrives as a null cursor.
     */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (callbacks.shouldIgnoreCursor(cursor)) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        try {
            callbacks.onCursorLoaded(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public interface CursorCallbacks {
        boolean shouldIgnoreCursor(Cursor cursor);

        void onCursorLoaded(Cursor cursor);
    }
}
