/*
 * Keeps a running lifetime ad revenue total in its own preferences file, and pushes a rounded form
 * of that total as a user property only when the rounded form changes.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import app.ads.AdManager;

import java.util.Locale;

public class AdLtvTracker {

    public static double getLtvValue() {
        Context context = AdManager.getInstance().getContext();
        // -1 signals that no context is available yet; 0 means nothing has been stored.
        if (context == null) return -1.0;
        SharedPreferences pref = context.getSharedPreferences("OxSDK_ad_ltv", Context.MODE_PRIVATE);
        return pref.getFloat("pref_key_ad_ltv", 0.0F);
    }

    public static void addLtv(double value) {
        if (value <= 0) return;
        Context context = AdManager.getInstance().getContext();
        if (context == null) return;
        final String KEY = "pref_key_ad_ltv";
        SharedPreferences pref = context.getSharedPreferences("OxSDK_ad_ltv", Context.MODE_PRIVATE);
        double originValue = pref.getFloat(KEY, 0);

        value += originValue;

        // The total is stored as a float, so it carries float precision even though the sums are
        // done in double.
        pref.edit().putFloat(KEY, (float) value).apply();

        OxLogger.info("LTV => " + value);

        String origin = formatLtv(originValue);
        String current = formatLtv(value);

        // The user property is rewritten only when a visible digit moves. For example, going from
        // 3.41 to 3.45 keeps "3.4" and skips the call.
        if (!(origin.equals(current))) {
            KeywordsManager.getInstance().setLtvUserProperty(context, current);
        }

    }

    @NonNull
    public static String formatLtv(double value) {
        // Below 20, one decimal is truncated rather than rounded: 3.47 gives 34.7, then 34 % 10 =
        // 4, so "3.4". From 20 up, the decimals are dropped: 25.9 gives "25".
        if (value < 20d) {
            double decimalPart = value * 10;
            int decimalPoint = (int) decimalPart % 10;
            return String.format(Locale.getDefault(), "%d.%d", (int) value, decimalPoint);
        } else {
            return String.valueOf((int) value);
        }
    }

}
