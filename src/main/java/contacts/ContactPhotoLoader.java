package contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.QuickContactBadge;

import com.android.contacts.common.ContactPhotoManager;

/**
 * Puts a contact's photo into a badge: the call log and call details screens use it, over the
 * contacts photo loader. Without a photo the badge shows the default avatar of the contact type.
 */
public class ContactPhotoLoader {
    private static ContactPhotoLoader instance;
    private final ContactPhotoManager photoManager;

    /** Who the photo is of: name, lookup key, type (1 default, 2 business, 3 voicemail), round or not. */
    public static class ContactDisplayInfo {
        final String displayName;
        final String lookupKey;
        final int contactType;
        final boolean isCircular;

        public ContactDisplayInfo(String displayName, String lookupKey, int contactType, boolean isCircular) {
            this.displayName = displayName;
            this.lookupKey = lookupKey;
            this.contactType = contactType;
            this.isCircular = isCircular;
        }
    }

    private ContactPhotoLoader(Context context) {
        photoManager = ContactPhotoManager.getInstance(context);
    }

    public static synchronized ContactPhotoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ContactPhotoLoader(context);
        }
        return instance;
    }

    /** The photo at photoUri (at its own size). */
    public void loadPhoto(QuickContactBadge badge, Uri photoUri, boolean darkTheme, boolean isCircular,
            ContactDisplayInfo info) {
        loadFromUri(badge, photoUri, 0, darkTheme, isCircular, info);
    }

    public void loadFromUri(QuickContactBadge badge, Uri photoUri, int sizePx, boolean darkTheme,
            boolean isCircular, ContactDisplayInfo info) {
        photoManager.loadPhoto(badge, photoUri, 0, sizePx, info.displayName, info.lookupKey,
                info.contactType, isCircular);
    }

    /** The thumbnail with this photo id; 0 shows the default avatar. */
    public void loadFromId(QuickContactBadge badge, long photoId, boolean darkTheme, boolean isCircular,
            ContactDisplayInfo info) {
        photoManager.loadPhoto(badge, null, photoId, 0, info.displayName, info.lookupKey,
                info.contactType, isCircular);
    }

    /** Reads the photo at uri, scaled to size, on the calling thread. */
    public static Bitmap loadPhoto(Context context, String uri, int size) {
        return uri == null ? null : ContactPhotoManager.decodePhoto(context, Uri.parse(uri), size);
    }
}
