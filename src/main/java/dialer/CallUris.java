package dialer;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

/**
 * The URI a call intent dials: sip: for a SIP address (one with an '@'), else tel:.
 */
public final class CallUris {

    public static Uri getCallUri(String number) {
        if (PhoneNumberUtils.isUriNumber(number)) {
            return Uri.fromParts("sip", number, null);
        }
        return Uri.fromParts("tel", number, null);
    }
}
