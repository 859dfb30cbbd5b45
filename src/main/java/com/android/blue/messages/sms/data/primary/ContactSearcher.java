package com.android.blue.messages.sms.data.primary;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.android.blue.messages.sms.data.ContactSearchSource;

/**
 * Searches the phone numbers of the phone's contacts.
 */
public class ContactSearcher extends ContactSearchSource {
    private static final ContactSearcher INSTANCE = new ContactSearcher();

    public static ContactSearcher getInstance() {
        return INSTANCE;
    }

    @Override
    protected Uri filterUri(String keyword) {
        return Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(keyword));
    }

    @Override
    protected String addressColumn() {
        return Phone.NUMBER;
    }

    @Override
    protected String nameColumn() {
        return Phone.DISPLAY_NAME;
    }
}
