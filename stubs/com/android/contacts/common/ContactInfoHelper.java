/*
 * Stand-in for the unserved AOSP contacts-common library: ContactInfoHelper, only the member the app
 * calls (the country ISO used to format and look up numbers).
 */
package com.android.contacts.common;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class ContactInfoHelper {

    /** SIM country, then network country, then the locale's country, upper case ("US"). */
    public static String getCurrentCountryIso(Context context) {
        String iso = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            iso = tm.getSimCountryIso();
            if (TextUtils.isEmpty(iso)) {
                iso = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        return iso == null ? "" : iso.toUpperCase(Locale.US);
    }
}
