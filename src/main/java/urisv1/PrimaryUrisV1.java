package urisv1;

import android.net.Uri;

/**
 * Main tables of the app's own message provider (authority callerid_mmssms).
 */
public class PrimaryUrisV1 {
    public static final Uri threads = Uri.parse("content://callerid_mmssms/conversations");
    public static final Uri messages = Uri.parse("content://callerid_mmssms/sms");
    public static final Uri parts = Uri.parse("content://callerid_mmssms/part");
    public static final Uri drafts = Uri.parse("content://callerid_mmssms/draft");
    public static final Uri attachments = Uri.parse("content://callerid_mmssms/mms");
}
