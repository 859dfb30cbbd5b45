package com.android.blue.messages.external.providers.local;

import android.net.Uri;

import com.android.blue.messages.external.db.localmsg.LocalMsgProvider;

/** URIs of the app's own (local) message store. */
public class LocalUris {

    public static final Uri THREADS_URI = Uri.withAppendedPath(LocalMsgProvider.CONTENT_URI, "conversations");

    public static class Messages {
        public static final Uri URI = Uri.withAppendedPath(LocalMsgProvider.CONTENT_URI, "sms");
    }
}
