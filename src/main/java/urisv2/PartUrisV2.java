package urisv2;

import android.net.Uri;

/**
 * System provider URI of MMS media parts.
 */
public class PartUrisV2 {
    public static final Uri uri = Uri.parse("content://mms/part");
}
