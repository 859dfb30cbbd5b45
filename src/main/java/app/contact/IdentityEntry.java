package app.contact;

import android.content.ContentValues;

/**
 * The identity for the contact
 */
public class IdentityEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for Identity rows; adds nothing of its own.
     */
    IdentityEntry(ContentValues values) {
        super(values);
    }
}
