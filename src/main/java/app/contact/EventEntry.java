package app.contact;

import android.content.ContentValues;

/**
 * A contact event such as a birthday or anniversary
 */
public class EventEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for Event rows; adds nothing of its own.
     */
    EventEntry(ContentValues values) {
        super(values);
    }
}
