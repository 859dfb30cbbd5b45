package app.util;

import android.telephony.PhoneNumberUtils;

/**
 * Number helpers for the recipient caches.
 */
public class CollectionUtils {

    /** The number with separators and formatting removed; e-mail addresses and null stay as they are. */
    public static String normalize(String number) {
        if (number == null || number.contains("@")) {
            return number;
        }
        String normalized = PhoneNumberUtils.normalizeNumber(number);
        return normalized.isEmpty() ? number : normalized;
    }
}
