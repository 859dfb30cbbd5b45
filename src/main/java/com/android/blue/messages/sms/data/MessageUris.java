package com.android.blue.messages.sms.data;

import android.net.Uri;
import android.provider.Telephony;

import com.android.blue.messages.external.providers.local.LocalUris;

/** The messages of a store: box 1 is the app's own store, any other the system store. */
public class MessageUris {

    public static Uri uriFor(int msgBox) {
        return msgBox == 1 ? LocalUris.Messages.URI : Telephony.Sms.CONTENT_URI;
    }
}
