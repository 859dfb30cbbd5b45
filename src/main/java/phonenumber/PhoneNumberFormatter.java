package phonenumber;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Formats phone numbers for display in the user's country.
 */
public class PhoneNumberFormatter {
    private static PhoneNumberFormatter instance;

    public static synchronized PhoneNumberFormatter getInstance() {
        if (instance == null) {
            instance = new PhoneNumberFormatter();
        }
        return instance;
    }

    /** Returns the number formatted, or the number as given when it cannot be formatted. */
    public String formatNumber(String number, FormatOptions options) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        String formatted = PhoneNumberUtils.formatNumber(number, countryIso());
        return formatted != null ? formatted : number;
    }

    private static String countryIso() {
        return Locale.getDefault().getCountry();
    }
}
