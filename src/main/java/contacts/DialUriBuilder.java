package contacts;

import android.net.Uri;

/**
 * The tel: URI that opens the dialpad with a number typed in.
 */
public final class DialUriBuilder {
    public static Uri buildDialUri(String number) {
        return Uri.fromParts("tel", number, null);
    }
}
