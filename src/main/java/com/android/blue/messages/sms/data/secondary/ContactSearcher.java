package com.android.blue.messages.sms.data.secondary;

import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;

import com.android.blue.messages.sms.data.ContactSearchSource;

/**
 * Searches the e-mail addresses of the phone's contacts.
 */
public class ContactSearcher extends ContactSearchSource {
    private static final ContactSearcher INSTANCE = new ContactSearcher();

    public static ContactSearcher getInstance() {
        return INSTANCE;
    }

    @Override
    protected Uri filterUri(String keyword) {
        return Uri.withAppendedPath(Email.CONTENT_FILTER_URI, Uri.encode(keyword));
    }

    @Override
    protected String addressColumn() {
        return Email.ADDRESS;
    }

    @Override
    protected String nameColumn() {
        return Email.DISPLAY_NAME;
    }
}
