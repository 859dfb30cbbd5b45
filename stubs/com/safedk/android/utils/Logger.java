// Stand-in for the unserved SafeDK instrumentation library: its logger, used by the calls that
// SafeDK's byte-code instrumentation left in the app. Writes to android.util.Log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
