package debug;

import android.util.Log;

/**
 * Debug trace of the message screens.
 */
public class Trace {
    private static final String TAG = "Mms";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
