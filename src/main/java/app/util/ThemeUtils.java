/*
 * Compares a requested keyboard theme against the one stored in default preferences, and sets view
 * backgrounds with a null check.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

public class ThemeUtils {

    public static boolean isThemeChanged(Context context, String pkgName, boolean isAppTheme) {

        String previousThemePackage =
                PreferenceManager.getDefaultSharedPreferences(context).getString("keyboard_theme_pkg", "");
        boolean previousUseCustom =
                PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_key_use_custom_settings", false);
        // Unset preferences read as "" and false, so a null pkgName differs from the stored "" and
        // reports a change.
        return (!TextUtils.equals(previousThemePackage, pkgName)) || (isAppTheme != previousUseCustom);
    }

    public static void setViewBackground(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }
}
