/*
 * Wraps an instant messaging data row; its primary flag is fixed at false.
 */
package app.contact;

import android.content.ContentValues;

/**
 * An instant messaging address
 */
public class ImEntry extends ContactEntry {
    private final boolean primary;

    ImEntry(ContentValues values) {
        super(values);

        primary = false;
    }
}
