package app.contact;

import android.content.ContentValues;

/**
 * An organization to which the contact belongs.
 */
public class OrganizationEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for Organization rows; adds nothing of its own.
     */
    OrganizationEntry(ContentValues values) {
        super(values);
    }
}
