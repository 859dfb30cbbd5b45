package urisv2;

import android.net.Uri;

/**
 * System provider URIs of thread recipients.
 */
public class ThreadUrisV2 {
    public static class ContactUris {
        public static final Uri uri = Uri.parse("content://mms-sms/canonical-addresses");
    }
}
