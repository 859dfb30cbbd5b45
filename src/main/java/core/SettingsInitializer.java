package core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import caller.id.phone.number.block.R;

/**
 * Writes the default values of the settings screens at process start and tells the main screen
 * whether this is the app's first run.
 */
public final class SettingsInitializer {

    private static final String KEY_FIRST_RUN = "pref_first_run";

    private SettingsInitializer() {
    }

    public static void init(Context context) {
        // Only keys that have no stored value yet get the XML defaults.
        androidx.preference.PreferenceManager.setDefaultValues(context, R.xml.display_options_settings, false);
    }

    /**
     * True only on the first call ever: the flag is cleared as it is read.
     */
    public static boolean isFirstRun(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean firstRun = prefs.getBoolean(KEY_FIRST_RUN, true);
        if (firstRun) {
            prefs.edit().putBoolean(KEY_FIRST_RUN, false).apply();
        }
        return firstRun;
    }
}
