/*
 * Routes analytics events to Firebase Analytics and to forwardEvent, using the caller's context or
 * AdManager's context reduced to the application context.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.ads.AdManager;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

    public static void logEvent2(Context context, @NonNull String name, @NonNull Bundle params) {
        // A null context drops the event; this happens through logEventWithCurrentContext when
        // AdManager has no context yet.
        if(context == null) {
            return;
        }
        context = context.getApplicationContext();
        logFirebaseEvent(context, name, params);
        forwardEvent(name, params);
    }


    public static void forwardEvent(@NonNull String eventName, @NonNull Bundle bundle) {}


    public static void logFirebaseEvent(@NonNull Context context, @NonNull final String name, @NonNull final Bundle params) {
        try {
            // Exceptions from Firebase are printed and swallowed, so a logging failure does not
            // reach the caller.
            FirebaseAnalytics.getInstance(context).logEvent(name, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEventWithCurrentContext(@NonNull String eventName, @NonNull Bundle params) {
        Context context = AdManager.getInstance().getContext();
        logEvent2(context, eventName, params);
    }
}
