package compat;

import android.app.ActivityManager;
import android.util.Log;

/**
 * Guards around ActivityManager task queries, which some devices refuse.
 */
public final class ActivityManagerHelper {

    private static final String TAG = "ActivityManagerHelper";

    private ActivityManagerHelper() {
    }

    public static boolean isAvailable(ActivityManager activityManager) {
        return activityManager != null;
    }

    /**
     * A refused task query is logged; the caller treats it as "no tasks".
     */
    public static void handleSecurityException(SecurityException e) {
        Log.w(TAG, "task query refused", e);
    }
}
