/*
 * Writes Android log lines under one fixed tag while the static enabled switch is on, prefixing
 * each message with the active mediation platform. Every method checks enabled first, so with
 * logging off no message is built and AdManager is not queried. The prefix is empty until
 * AdManager is ready and has a context; platform 0 reads MAX, platform 1 reads AdMob, and any
 * other platform gives no prefix.
 */
package ads;

import android.content.Context;
import android.util.Log;

import app.ads.AdManager;

/**
 *  日志类
 */
public class OxLogger {
    private static final String LOGGING_TAG= "OxAdSdk";

    /**
     * Off by default, so nothing is logged until setEnabled(true).
     */
    public static boolean enabled = false;

    public static String mediationPrefix() {
        if (!AdManager.getInstance().isReady()) return "";
        Context context = AdManager.getInstance().getContext();
        if (context == null) return "";
        int platform = AdManager.getInstance().detectPlatform(context);
        if (platform == 0) return "[Mediation: MAX], ";
        else if (platform == 1) return "[Mediation: AdMob], ";
        return "";
    }

    public static void debug(String message) {
        if (enabled) Log.d(LOGGING_TAG, mediationPrefix() + message);
    }

    public static void debugWithTag(String tag, String message) {
        if (enabled) {
            String msg = mediationPrefix() + message;
            // Tagged variants put the tag before the platform prefix, for example "[Banner]
            // [Mediation: MAX], loaded".
            Log.d(LOGGING_TAG, "[" + tag + "] " + msg);
        }
    }

    public static void setEnabled(boolean loggingEnabled) {
        enabled = loggingEnabled;
    }

    public static void error(String message) {
        if (enabled) Log.e(LOGGING_TAG, mediationPrefix() + message);
    }

    public static void errorWithTag(String tag, String message) {
        if (enabled) {
            String msg = mediationPrefix() + message;
            Log.e(LOGGING_TAG, "[" + tag + "] " + msg);
        }
    }

    public static void info(String message) {
        if (enabled) Log.i(LOGGING_TAG, mediationPrefix() + message);
    }

    public static void warnWithTag(String tag, String message) {
        if (enabled) {
            String msg = mediationPrefix() + message;
            Log.w(LOGGING_TAG, "[" + tag + "] " + msg);
        }
    }
}
