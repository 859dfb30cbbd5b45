package com.android.blue.messages.external.providers.privacy;

import android.net.Uri;
import android.provider.Telephony;

/** URIs of the system store, that threads leave when they move into the app's boxes. */
public class ProviderUris {

    public static class Threads {
        public static final Uri URI = Telephony.Threads.CONTENT_URI;
    }
}
