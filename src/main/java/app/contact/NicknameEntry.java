package app.contact;

import android.content.ContentValues;

/**
 * A nickname for the contact
 */
public class NicknameEntry extends ContactEntry {
    /**
     * Public, unlike its siblings, so code outside app.contact can build one directly.
     */
    public NicknameEntry(ContentValues values) {
        super(values);
    }
}
