package app.cache;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.recipient.SysRecipientIdCache;
import recipient.RecipientIdCache;

/**
 * A recipient of a conversation: its number (or e-mail), the name and photo found for it in the
 * phone's contacts, and an avatar drawn for it. Contacts are cached by number for the process;
 * listeners hear when a cached contact is looked up again.
 */
public class Contact {
    private static final String[] PHONE_LOOKUP_PROJECTION = {
            ContactsContract.PhoneLookup._ID,
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.PhoneLookup.PHOTO_ID,
    };

    private static Context context;
    private static final Map<String, Contact> cache = new HashMap<>();
    private static final Set<UpdateListener> listeners = new HashSet<>();

    private final String number;
    private String name;
    private long personId;
    private long photoId;
    private boolean isStale = true;
    private byte[] avatarData;
    private Drawable avatar;

    public interface UpdateListener {
        void onContactUpdated(Contact updated);
    }

    private Contact(String number) {
        this.number = number;
    }

    /** Keeps the application context and starts loading the blocker and private recipient-id caches. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        CacheBase.init(context);
        com.android.blue.messages.sms.data.ContactSearchSource.init(context);
        SysRecipientIdCache.getInstance().initAsync();
        RecipientIdCache.getInstance().initAsync();
    }

    /**
     * Forgets every looked-up contact and reloads the recipient-id caches of both stores, so the
     * lists shown next hide the senders now on the blocker list.
     */
    public static void refreshCache() {
        synchronized (cache) {
            for (Contact c : cache.values()) {
                c.isStale = true;
            }
        }
        SysRecipientIdCache.getInstance().load();
        RecipientIdCache.getInstance().load();
    }

    public static void clearCache(Context ctx) {
        synchronized (cache) {
            cache.clear();
        }
    }

    /**
     * Returns the cached contact for the number, looking up its name and photo first when it is
     * new or stale. canBlock false returns at once with what is known.
     */
    public static Contact get(String number, boolean canBlock) {
        if (number == null) {
            number = "";
        }
        Contact c;
        synchronized (cache) {
            c = cache.get(number);
            if (c == null) {
                c = new Contact(number);
                cache.put(number, c);
            }
        }
        if (c.isStale && canBlock) {
            c.load();
        }
        return c;
    }

    /** Contacts for content:// contact URIs; tel: URIs are left to the caller. */
    public static List<Contact> fromUris(Parcelable[] uris) {
        List<Contact> result = new ArrayList<>();
        if (uris == null || context == null) {
            return result;
        }
        for (Parcelable p : uris) {
            Uri uri = (Uri) p;
            if (!"content".equals(uri.getScheme())) {
                continue;
            }
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER,
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    Contact c = get(cursor.getString(0), false);
                    c.setName(cursor.getString(1));
                    result.add(c);
                }
            } catch (RuntimeException e) {
                app.util2.Logger2.error("Contact", "fromUris " + e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public static void addListener(UpdateListener l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    public static void removeListener(UpdateListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private void load() {
        isStale = false;
        if (context == null || TextUtils.isEmpty(number) || isEmail()) {
            return;
        }
        Cursor c = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            c = context.getContentResolver().query(uri, PHONE_LOOKUP_PROJECTION, null, null, null);
            if (c != null && c.moveToFirst()) {
                personId = c.getLong(0);
                name = c.getString(1);
                photoId = c.getLong(2);
            } else if (c != null) {
                personId = 0;
                name = null;
                photoId = 0;
                avatar = null;
            }
        } catch (RuntimeException e) {
            app.util2.Logger2.error("Contact", "lookup failed " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        notifyListeners();
    }

    private void notifyListeners() {
        List<UpdateListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (UpdateListener l : copy) {
            l.onContactUpdated(this);
        }
    }

    /** Marks the contact stale so the next get looks it up again. */
    public void invalidate() {
        isStale = true;
        avatar = null;
        avatarData = null;
    }

    public String getNumber() {
        return number;
    }

    /** The contact's name, or its number when it has none. */
    public String getName() {
        return TextUtils.isEmpty(name) ? number : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayString() {
        return getName();
    }

    public boolean isEmail() {
        return number != null && number.contains("@");
    }

    /** Entries such as "*" short codes or "$" service numbers that are no real address. */
    public boolean isSpecialEntry() {
        return !TextUtils.isEmpty(number) && (number.charAt(0) == '*' || number.charAt(0) == '%' || number.charAt(0) == '$');
    }

    public boolean existsInDatabase() {
        return personId > 0;
    }

    public boolean isExistingContact() {
        return existsInDatabase();
    }

    public Uri getUri() {
        return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, personId);
    }

    public byte[] getAvatarData() {
        return avatarData;
    }

    public void setAvatarData(byte[] data) {
        avatarData = data;
        avatar = null;
    }

    /** The contact's photo, else the stored avatar bytes, else the given default. */
    public Drawable getAvatar(Context ctx, Drawable defaultValue) {
        if (avatar == null) {
            byte[] data = photoId > 0 ? loadPhoto(ctx) : null;
            if (data == null) {
                data = avatarData;
            }
            if (data != null) {
                Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (b != null) {
                    avatar = new BitmapDrawable(ctx.getResources(), b);
                }
            }
        }
        return avatar != null ? avatar : defaultValue;
    }

    private byte[] loadPhoto(Context ctx) {
        Cursor c = null;
        try {
            c = ctx.getContentResolver().query(ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, photoId),
                    new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null);
            if (c != null && c.moveToFirst()) {
                return c.getBlob(0);
            }
        } catch (RuntimeException e) {
            app.util2.Logger2.error("Contact", "photo failed " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Contact)) {
            return false;
        }
        Contact other = (Contact) o;
        return number.equals(other.number) || PhoneNumberUtils.compare(number, other.number);
    }

    @Override
    public int hashCode() {
        return number.hashCode();
    }

    @Override
    public String toString() {
        return getName();
    }
}
