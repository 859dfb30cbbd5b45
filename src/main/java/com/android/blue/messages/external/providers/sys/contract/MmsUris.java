package com.android.blue.messages.external.providers.sys.contract;

import android.net.Uri;
import android.provider.Telephony;

/** The system store's multimedia messages, and each box of them. */
public class MmsUris {

    public static final Uri CONTENT_URI = Telephony.Mms.CONTENT_URI;

    public static class InboxUris {
        public static final Uri CONTENT_URI = Telephony.Mms.Inbox.CONTENT_URI;
    }

    public static class SentUris {
        public static final Uri CONTENT_URI = Telephony.Mms.Sent.CONTENT_URI;
    }

    public static class DraftUris {
        public static final Uri CONTENT_URI = Telephony.Mms.Draft.CONTENT_URI;
    }

    public static class OutboxUris {
        public static final Uri CONTENT_URI = Telephony.Mms.Outbox.CONTENT_URI;
    }
}
