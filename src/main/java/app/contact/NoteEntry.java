package app.contact;

import android.content.ContentValues;

/**
 * A note about a contact
 */
public class NoteEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for Note rows; adds nothing of its own.
     */
    NoteEntry(ContentValues values) {
        super(values);
    }
}
