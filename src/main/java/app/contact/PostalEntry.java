package app.contact;

import android.content.ContentValues;

/**
 * A postal addresses for the contact
 */
public class PostalEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for StructuredPostal rows; adds nothing of its own.
     */
    PostalEntry(ContentValues values) {
        super(values);
    }
}
