package app.contact;

import android.content.ContentValues;

/**
 * A relation for the contact
 */
public class RelationEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for Relation rows; adds nothing of its own.
     */
    RelationEntry(ContentValues values) {
        super(values);
    }
}
