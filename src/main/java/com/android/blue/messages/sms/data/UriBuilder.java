package com.android.blue.messages.sms.data;

import android.net.Uri;

import com.android.blue.messages.external.providers.local.LocalUris;

/** Uris of the app's own message store by type: 0 its text messages, any other its threads. */
public class UriBuilder {

    public static Uri getUri(int type) {
        return type == 0 ? LocalUris.Messages.URI : LocalUris.THREADS_URI;
    }
}
