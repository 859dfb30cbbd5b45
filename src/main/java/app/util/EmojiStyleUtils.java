/*
 * Reads and seeds keyboard emoji preferences in the default SharedPreferences.
 * applyColorEmojiStyle records an installed style package's version code once, and getEmojiStyle
 * parses the stored style choice as an integer.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.util2.AppUtils;

public class EmojiStyleUtils {
    public static final byte[] tagBytes = new byte[]{65, 69, 83};

    public static void applyColorEmojiStyle(Context context) {
        if (app.util3.AppUtils.isAppInstalled(context, "com.emojifamily.emoji.keyboard.style.coloremoji")) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Writes only while the stored value is 0 (unset), so later upgrades are not recorded;
            // a returned version code of 0 leaves it unset, so the next call tries again.
            if (prefs.getInt("emoji_one_style_version", 0) == 0) {
                int version =
                        AppUtils.getVersionCode(context, "com.emojifamily.emoji.keyboard.style.coloremoji");
                prefs.edit().putInt("emoji_one_style_version", version).apply();
            }
        }
    }

    public static int getEmojiStyle(Context context) {
        String styleString = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("kbd_emoji_style", "2");
        // The default "2" parses to 2; a stored non-numeric string throws NumberFormatException.
        int styleIntValue = Integer.parseInt(styleString);

        return styleIntValue;
    }
}
