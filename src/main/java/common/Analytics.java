package common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's one event logger: every screen reports its events here, and they go to Firebase
 * Analytics (and to the log). A failing analytics call never reaches the caller.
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
        try {
            FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent(name, params);
        } catch (Exception e) {
            Log.w(TAG, "event not sent: " + name, e);
        }
    }
}
