package com.android.blue.messages.sms.framework.provider;

import android.net.Uri;
import android.provider.Telephony;

/** The system store's tables. */
public class UriTable {

    public static class Sms {
        public static final Uri URI = Telephony.Sms.CONTENT_URI;
    }

    public static class Threads {
        public static final Uri URI = Telephony.Threads.CONTENT_URI;
    }

    public static class Mms {
        public static final Uri URI = Telephony.Mms.CONTENT_URI;
    }
}
