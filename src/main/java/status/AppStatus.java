package status;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's started activities, so other code can ask whether the app is in front.
 */
public final class AppStatus implements Application.ActivityLifecycleCallbacks {

    private static final AppStatus INSTANCE = new AppStatus();
    private static Application registeredOn;

    private int startedActivities;

    private AppStatus() {
    }

    public static synchronized void init(Context context) {
        Application application = (Application) context.getApplicationContext();
        // Once per Application object (a process has one; each test run makes a new one).
        if (registeredOn == application) {
            return;
        }
        INSTANCE.startedActivities = 0;
        application.registerActivityLifecycleCallbacks(INSTANCE);
        registeredOn = application;
    }

    public static boolean isAppRunning(Context context) {
        return INSTANCE.startedActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
