package smartdial;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Smart-dial settings read when the main screen starts: whether the user's SIM is in a North
 * American Numbering Plan country, where numbers are matched also without their "1" and area code.
 */
public final class SmartDialSettings {

    private static final String KEY_USER_IN_NANP = "DialtactsActivity_user_in_nanp";

    private static final Set<String> NANP_COUNTRIES = new HashSet<>(Arrays.asList(
            "US", "CA", "AS", "AI", "AG", "BS", "BB", "BM", "VG", "KY", "DM", "DO", "GD", "GU",
            "JM", "PR", "MS", "MP", "KN", "LC", "VC", "TT", "TC", "VI"));

    private SmartDialSettings() {
    }

    public static void initialize(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        boolean inNanp = NANP_COUNTRIES.contains(country.toUpperCase(Locale.US));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(KEY_USER_IN_NANP, inNanp).apply();
    }
}
