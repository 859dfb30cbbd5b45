package launch;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the creations of the main screen and keeps the time of the latest one.
 */
public final class LaunchHelper {

    static final String KEY_LAUNCH_COUNT = "pref_launch_count";
    static final String KEY_LAST_LAUNCH = "pref_last_launch_time";

    private LaunchHelper() {
    }

    public static void onMainCreated(Activity activity) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefs.edit()
                .putInt(KEY_LAUNCH_COUNT, prefs.getInt(KEY_LAUNCH_COUNT, 0) + 1)
                .putLong(KEY_LAST_LAUNCH, System.currentTimeMillis())
                .apply();
    }
}
