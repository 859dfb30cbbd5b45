package app.contact;

import android.content.ContentValues;

/**
 * A website relevant to this contact
 */
public class WebsiteEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for Website rows; adds nothing of its own.
     */
    WebsiteEntry(ContentValues values) {
        super(values);
    }
}
