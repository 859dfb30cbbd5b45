package urisv2;

import android.net.Uri;

/**
 * System provider URIs of message addresses, subjects, pending messages and delivery status.
 */
public class MessageUrisV2 {
    public static final Uri recipients = Uri.parse("content://mms-sms/canonical-addresses");
    public static final Uri pending = Uri.parse("content://mms-sms/pending");

    public static class SubjectUris {
        public static final Uri uri = Uri.parse("content://mms-sms/searchSuggest");
    }

    public static class AddressUris {
        public static final Uri uri = Uri.parse("content://mms-sms/canonical-address");
    }

    public static class StatusUris {
        public static final Uri uri = Uri.parse("content://sms/status");
    }
}
