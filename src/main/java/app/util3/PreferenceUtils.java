package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import remoteconfig.RemoteConfigManager;

/**
 * Version bookkeeping: whether this start is the first of a newly installed or updated version,
 * and whether remote config announces a newer version than the installed one.
 */
public final class PreferenceUtils {

    private static final String KEY_SAVED_VERSION = "pref_saved_version_code";
    private static final String CONFIG_LATEST_VERSION = "latest_version_code";

    private PreferenceUtils() {
    }

    /**
     * True when the installed version differs from the one saved by saveCurrentVersion.
     */
    public static boolean isNewVersion(Context context) {
        long saved = PreferenceManager.getDefaultSharedPreferences(context).getLong(KEY_SAVED_VERSION, -1L);
        return saved != getVersionCode(context);
    }

    public static void saveCurrentVersion(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong(KEY_SAVED_VERSION, getVersionCode(context)).apply();
    }

    /**
     * True when remote config names a version code above the installed one; false when the
     * config cannot be read.
     */
    public static boolean isUpdateAvailable(Context context) {
        try {
            long latest = RemoteConfigManager.getInstance().getConfig().getLong(CONFIG_LATEST_VERSION);
            return latest > getVersionCode(context);
        } catch (Exception e) {
            return false;
        }
    }

    private static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0L;
        }
    }
}
