package ads;

import android.app.ActivityManager;
import android.content.Context;

import app.ads.AdManager;

/**
 * Free memory figures for the memory-limit event and check.
 */
public class MetaDataReader {
    /** Heap the app may still use: max heap minus the heap in use. */
    public static long getFreeAppMemory() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }

    /** The device's available memory, or Long.MAX_VALUE before AdManager has a context. */
    public static long getFreeDeviceMemory() {
        Context context = AdManager.getInstance().getContext();
        if (context == null) return Long.MAX_VALUE;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem;
    }
}
