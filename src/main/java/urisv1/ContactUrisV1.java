package urisv1;

import android.net.Uri;

/**
 * Address and status tables of the app's own message provider (authority callerid_mmssms).
 */
public class ContactUrisV1 {
    public static final Uri recipients = Uri.parse("content://callerid_mmssms/canonical-addresses");
    public static final Uri subjects = Uri.parse("content://callerid_mmssms/searchSuggest");
    public static final Uri addresses = Uri.parse("content://callerid_mmssms/canonical-address");
    public static final Uri pending = Uri.parse("content://callerid_mmssms/pending");
    public static final Uri status = Uri.parse("content://callerid_mmssms/sms/status");
}
