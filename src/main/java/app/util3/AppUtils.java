package app.util3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.blue.database.BlockdRecord;
import com.android.blue.entity.FakeCallData;

import java.lang.reflect.Method;
import java.util.List;

import common.Analytics;
import common.PreferenceHelper;
import compat.PendingIntentFlags;

/**
 * App-wide helpers: screen metrics, restarts, alarms, installed apps and services, the
 * background-start / overlay permission state, and the first-run and recommendation times.
 */
public class AppUtils {

    private static final String MAIN_ACTIVITY = "com.android.blue.DialtactsActivity";
    private static final String BLOCK_SHARE_ACTIVITY = "com.android.blue.block.RejectAutoMaticallyWindow";
    private static final String LOCK_SCREEN_SERVICE = "com.welveren.lockscreen.service.LockScreenService";
    private static final String LOCK_SCREEN_ACTION_START = "com.kkkeyboard.emoji.keyboard.lockscreen.SERVICE_START";

    /** The companion apps that the post-call recommendation offers. */
    private static final String[] RECOMMENDED_PACKAGES = {
            "call.recorder.automatic.acr", "call.free.international.phone.call"};

    /** MIUI's app-op for "start in background"; 0 = allowed. */
    private static final int OP_MIUI_BACKGROUND_START = 10021;
    private static final long START_BG_GUIDE_INTERVAL = 24 * 60 * 60 * 1000L;

    // Screen and sizes.

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float scaleByDensityDpi(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    // App, components, services.

    /** Restarts the app on its main screen in a fresh task, passing the given flag. */
    public static void restartAppWithExtra(Activity activity, String key, boolean value) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent().setClassName(activity, MAIN_ACTIVITY);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(key, value);
        activity.startActivity(intent);
        activity.finish();
    }

    public static boolean isComponentEnabled(Context context, String className) {
        int state = context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, className));
        return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** Starts the app's background services besides the blocking service: the charging lock screen. */
    public static void startServices(Context context) {
        Intent intent = new Intent(LOCK_SCREEN_ACTION_START).setClassName(context, LOCK_SCREEN_SERVICE);
        context.startService(intent);
    }

    /** Called each time the blocking service starts; the other services are (re)started with it. */
    public static void onServiceStart(Context context) {
        try {
            startServices(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Reports which of the recommended companion apps are installed. */
    public static void logInstalledApps(Context context) {
        if (context == null) {
            return;
        }
        for (String pkg : RECOMMENDED_PACKAGES) {
            if (isAppInstalled(context, pkg)) {
                Bundle bundle = new Bundle();
                bundle.putString("package_name", pkg);
                Analytics.logEvent(context, "recommend_app_installed", bundle);
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // Block share popup.

    /** Opens the "blocked" popup for a number just blocked, with its unblock and share actions. */
    public static void showBlockShareDialog(Context context, String name, String number) {
        BlockdRecord record = new BlockdRecord();
        record.mName = name;
        record.mNumber = number;
        record.mTime = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent().setClassName(context, BLOCK_SHARE_ACTIVITY);
        intent.putExtra("veject_automatically_data", record);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // Background-start / overlay permission: -1 nothing missing, 0 MIUI background start, 1 overlay.

    public static int getStartBgPermissionType(Context context) {
        if (UiUtils.isMiui() && !canStartInBackgroundMiui(context)) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            return 1;
        }
        return -1;
    }

    public static int getPermissionStatus(Context context) {
        return getStartBgPermissionType(context);
    }

    private static boolean canStartInBackgroundMiui(Context context) {
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method check = AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object mode = check.invoke(ops, OP_MIUI_BACKGROUND_START, Binder.getCallingUid(), context.getPackageName());
            return mode instanceof Integer && (Integer) mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }

    /** The guide shows at most once a day; a true answer counts as a showing. */
    public static boolean shouldShowStartBgGuide(Context context) {
        long last = (long) PreferenceHelper.get(context, "start_bg_guide_show_time", 0L);
        long now = System.currentTimeMillis();
        if (now - last < START_BG_GUIDE_INTERVAL) {
            return false;
        }
        PreferenceHelper.put(context, "start_bg_guide_show_time", now);
        return true;
    }

    // First run and recommendations.

    public static void initFirstRun(Context context) {
        PreferenceHelper.put(context, "recommend_acr_start_time", System.currentTimeMillis());
    }

    public static long getRecommendAcrStartTime(Context context) {
        return (long) PreferenceHelper.get(context, "recommend_acr_start_time", 0L);
    }

    public static long getRecommendCallFreeStartTime(Context context) {
        return (long) PreferenceHelper.get(context, "recommend_call_free_start_time", 0L);
    }

    /** Stores the scheduled fake call under its field names, for the fake incoming call to read. */
    public static void saveFakeCallData(Context context, FakeCallData data) {
        PreferenceHelper.put(context, "fake_call_name", data.fake_call_name);
        PreferenceHelper.put(context, "fake_call_number", data.fake_call_number);
        PreferenceHelper.put(context, "fake_call_time", data.fake_call_time);
        PreferenceHelper.put(context, "fake_call_trigger_time", data.fake_call_trigger_time);
    }

    // Alarms: broadcasts to this app's receivers. Cancelling needs the same request code and action.

    private static PendingIntent broadcast(Context context, int requestCode, Intent intent, int flags) {
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntentFlags.resolve(flags));
    }

    /** A daily (or other interval) repeating alarm from triggerAt. */
    public static void scheduleWindowAlarm(Context context, int requestCode, long triggerAt, long interval,
                                           String action, int flags) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, triggerAt, interval,
                broadcast(context, requestCode, new Intent(action), flags));
    }

    public static void scheduleExactAlarm(Context context, long triggerAt, int requestCode, Intent intent, int flags) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = broadcast(context, requestCode, intent, flags);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
            am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        } else {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pi);
        }
    }

    public static void cancelAlarm(Context context, int requestCode, int flags, String action) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pi = broadcast(context, requestCode, new Intent(action), flags);
        am.cancel(pi);
        pi.cancel();
    }
}
