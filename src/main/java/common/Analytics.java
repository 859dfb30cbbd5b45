package common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's one event logger: every screen reports its events through here.
 */
public class Analytics {
    private static final String TAG = "Analytics";

    public static void logEvent(Context context, String name) {
        logEvent(context, name, null);
    }

    public static void logEvent(Context context, String name, Bundle params) {
        if (context == null || name == null) {
            return;
        }
        Log.i(TAG, params == null ? name : name + " " + params);
    }
}
