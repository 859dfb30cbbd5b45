package phone;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * Compares an incoming number with a stored one, ignoring formatting and the country prefix
 * (PhoneNumberUtils.compare: "+1 555-0100" matches "5550100").
 */
public class PhoneNumberMatcher {

    public static boolean matches(String incoming, String stored) {
        if (TextUtils.isEmpty(incoming) || TextUtils.isEmpty(stored)) {
            return false;
        }
        return PhoneNumberUtils.compare(incoming, stored);
    }
}
