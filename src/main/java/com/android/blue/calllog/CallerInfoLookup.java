package com.android.blue.calllog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;

/**
 * Finds the contact of a phone number through the contacts provider's phone lookup.
 */
public class CallerInfoLookup {
    private static final String[] PROJECTION = {
            PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.LOOKUP_KEY, PhoneLookup.TYPE,
            PhoneLookup.LABEL, PhoneLookup.PHOTO_URI};

    private final Context context;
    private final String currentCountryIso;

    public CallerInfoLookup(Context context, String currentCountryIso) {
        this.context = context;
        this.currentCountryIso = currentCountryIso;
    }

    /** The contact of number, ContactInfo.EMPTY when there is none, null when the lookup failed. */
    public ContactInfo lookupNumber(String number, String countryIso) {
        if (TextUtils.isEmpty(number)) {
            return ContactInfo.EMPTY;
        }
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        try (Cursor cursor = context.getContentResolver().query(uri, PROJECTION, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            if (!cursor.moveToFirst()) {
                return ContactInfo.EMPTY;
            }
            ContactInfo info = new ContactInfo();
            long contactId = cursor.getLong(0);
            info.name = cursor.getString(1);
            String lookupKey = cursor.getString(2);
            info.lookupUri = ContactsContract.Contacts.getLookupUri(contactId, lookupKey);
            info.type = cursor.getInt(3);
            info.label = cursor.getString(4);
            String photo = cursor.getString(5);
            info.photoUri = photo == null ? null : Uri.parse(photo);
            info.objectId = String.valueOf(contactId);
            return info;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
