/*
 * Marks a contact data row holding an email address; adds no behavior.
 */
package app.contact;

import android.content.ContentValues;

/**
 * An email address
 */
public class EmailEntry extends ContactEntry {
    EmailEntry(ContentValues values) {
        super(values);
    }
}
