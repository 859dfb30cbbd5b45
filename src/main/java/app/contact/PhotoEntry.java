/*
 * Wraps a photo data row and exposes its image bytes.
 */
package app.contact;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;

/**
 * A photograph for the contact
 */
public class PhotoEntry extends ContactEntry {
    PhotoEntry(ContentValues values) {
        super(values);
    }

    /**
     * Null when the PHOTO column is absent or not a byte array.
     */
    public byte[] getPhotoBytes() {
        return getValues().getAsByteArray(CommonDataKinds.Photo.PHOTO);
    }
}
