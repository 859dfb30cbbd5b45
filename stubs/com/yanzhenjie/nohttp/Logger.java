// Stand-in for the NoHttp library (com.yanzhenjie.nohttp), which no registry serves: its log
// switch and tag; requests are logged through android.util.Log while debug is on.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {
    private static boolean debug;
    private static String tag = "NoHttp";

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void setTag(String logTag) {
        tag = logTag;
    }

    public static void d(String message) {
        if (debug) {
            Log.d(tag, message);
        }
    }
}
