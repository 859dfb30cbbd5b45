package runtime;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Facts about the running process, read once at start: the application context and whether the
 * build is debuggable.
 */
public final class RuntimeHelper {

    private static Context appContext;
    private static boolean debuggable;

    private RuntimeHelper() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        debuggable = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
