package app.util3;

import android.os.Build;

/**
 * Device facts for the feedback e-mail.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * The Android release the device runs, e.g. "14".
     */
    public static String getAndroidVersionName() {
        return Build.VERSION.RELEASE;
    }
}
