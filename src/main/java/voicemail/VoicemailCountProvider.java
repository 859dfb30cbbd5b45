package voicemail;

import android.database.Cursor;

/**
 * Counts the voicemail sources of a VoicemailContract.Status cursor that are set up.
 */
public interface VoicemailCountProvider {
    int getActiveSourceCount(Cursor cursor);
}
