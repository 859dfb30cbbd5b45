/*
 * Stores the subscribed product id and decides, from default shared preferences, whether ads are
 * removed.
 */
package app.premium;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.blue.DialerApplication;

import common.PreferenceHelper;

public class PremiumPrefs {
    public static void setProductId(String productId) {
        PreferenceHelper.put(DialerApplication.getInstance(), "pref_key_productId_subscribed", productId);
    }

    public static String getProductId() {
        // Returns an empty string when no product id has been stored.
        return (String) PreferenceHelper.get(DialerApplication.getInstance(), "pref_key_productId_subscribed", "");

    }
    private static boolean hasSubscribedUser(Context context) {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        return defaultSharedPrefs.getBoolean("pref_subs_user", false);
    }
    private static boolean hasPremiumMessages(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_messages_premium", 0) != 0;
    }
    /**
     * Ads count as removed when a nonzero premium messages value, the subscribed-user flag or the
     * ads-removed flag is stored. The checks stop at the first match, and missing keys count as
     * not removed.
     */
    public static boolean isAdsRemoved(Context context) {
        if (hasPremiumMessages(context)) {
            return true;
        }
        if (hasSubscribedUser(context)) {
            return true;
        }
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_ads_remove", false);
    }
}
