package urisv2;

import android.net.Uri;

/**
 * System provider URIs, named as UriRouter reads them: DraftUrisV2 holds the messages table,
 * ThreadUris the MMS parts, MessageUris the drafts and PartUris the attachments (MMS).
 */
public class SmsUris {
    public static final Uri threads = Uri.parse("content://mms-sms/conversations");

    public static class DraftUrisV2 {
        public static final Uri uri = Uri.parse("content://sms");
    }

    public static class ThreadUris {
        public static final Uri uri = Uri.parse("content://mms/part");
    }

    public static class MessageUris {
        public static final Uri uri = Uri.parse("content://mms-sms/draft");
    }

    public static class PartUris {
        public static final Uri uri = Uri.parse("content://mms");
    }
}
