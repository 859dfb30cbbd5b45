package com.android.blue.messages.external.providers.local;

import android.net.Uri;

import com.android.blue.messages.external.db.localmsg.LocalMsgProvider;

/** URIs of the app's own (local) message store. */
public class LocalUris {

    public static final Uri CONTENT_URI = LocalMsgProvider.CONTENT_URI;

    public static final Uri THREADS_URI = Uri.withAppendedPath(CONTENT_URI, "conversations");

    /** Media parts of the stored multimedia messages. */
    public static final Uri MEDIA_URI = Uri.withAppendedPath(CONTENT_URI, "part");

    public static class Messages {
        public static final Uri URI = Uri.withAppendedPath(CONTENT_URI, "sms");
    }

    /** The addresses the threads' recipient ids stand for. */
    public static class Contacts {
        public static final Uri CONTENT_URI = Uri.withAppendedPath(LocalUris.CONTENT_URI, "canonical-addresses");
    }
}
