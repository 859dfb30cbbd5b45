package compat;

import android.app.PendingIntent;
import android.os.Build;

/**
 * PendingIntent flags for the running platform: from API 31 every PendingIntent must say whether
 * it is mutable, so FLAG_IMMUTABLE is added (available from API 23).
 */
public class PendingIntentFlags {
    public static int resolve(int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
