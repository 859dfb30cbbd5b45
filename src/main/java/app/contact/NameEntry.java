package app.contact;

import android.content.ContentValues;

/**
 * A name entry for a contact
 */
public class NameEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for StructuredName rows; adds nothing of its own.
     */
    NameEntry(ContentValues values) {
        super(values);
    }
}
