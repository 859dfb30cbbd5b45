/*
 * Pins home-screen shortcuts that open DialtactsActivity on a given tab and works out the default
 * launcher package, caching it in static fields. Shortcut creation asks the launcher lookup
 * whether the launch intent should use VIEW or MAIN, then requests a pin through
 * ShortcutManagerCompat. The default launcher comes from resolving the HOME intent. If that fails,
 * the code scans running processes of HOME-capable packages and ranks them by their /proc oom_adj
 * value. The favourites checks force a fresh lookup, choose a content-provider authority for that
 * launcher and build a favorites URI from it.
 */
package app.util3;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import caller.id.phone.number.block.R;

import com.android.blue.DialtactsActivity;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LauncherUtil {

    /**
     * Read permissions that mark a launcher provider as the settings/favorites provider in
     * findReadableProvider.
     */
    private static final String[] READ_SETTINGS_PERMISSIONS = new String[]{"com.android.launcher.permission.READ_SETTINGS", "com.android.launcher2.permission.READ_SETTINGS", "com.android.launcher3.permission.READ_SETTINGS"};

    /**
     * Extra launcher packages, matched exactly, that make usesViewAction return true.
     */
    private static final String[] LAUNCHER_PACKAGES = new String[]{"com.campmobile.launcher", "com.teslacoilsw.launcher"};

    /**
     * Time of the last default launcher lookup and how long its result is cached
     */
    private static long lastUpdateTime = 0L;
    /**
     * lastUpdateTime starts at 0, so the first unforced refresh always runs: now minus 0 is far
     * more than one day.
     */
    private static long cacheDurationMillis = DateUtils.DAY_IN_MILLIS;

    public static void createContactShortcut(Context context, int tabValue) {
        String shortcutName = context.getString(R.string.app_shortcut_name);
        // The shortcut name is read from the caller's context, but the shortcut is built with the
        // application context.
        createNamedShortcut(context.getApplicationContext(), "boost_con_shortcut", shortcutName, R.mipmap.callerid_contact, tabValue, DialtactsActivity.class);
    }

    /**
     * Adds an SMS launcher shortcut.
     */
    public static void createSmsShortcut(Context context, int tabValue) {
        String shortcutName = context.getString(R.string.shortcut_sms_name);
        int shortcutIconResource = R.mipmap.callerid_message;
        createNamedShortcut(context.getApplicationContext(), "boost_shortcut", shortcutName, shortcutIconResource, tabValue, DialtactsActivity.class);
    }

    /**
     * @param context the context from which the shortcut is created
     * @param shortcutValue an identifier for the shortcut, currently unused
     * @param shortcutName the name or title of the shortcut
     * @param shortcutIconResource the shortcut icon
     * @param tabIndex the tab index to show, if applicable
     * @param cls the class to launch for the shortcut
     */
    public static void createNamedShortcut(Context context, String shortcutValue,
                                           String shortcutName, int shortcutIconResource, int tabIndex, Class<?> cls) {

        // shortcutValue is not passed on, so the shortcut's id depends only on tabIndex.
        createShortcut2(context, shortcutName, shortcutIconResource, tabIndex, cls);

    }

    public static void createShortcut2(Context context, String shortcutName,
                                       int shortcutIconResource, int tabIndex, Class<?> cls) {
        Log.e("ShortcutUtil", "createShortcut()...");
        try {
            Intent shortcutIntent;
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra("duplicate", false);  // Prevent duplicates.
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), shortcutIconResource);
            if (icon != null && !icon.isRecycled()) {
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
            } else {
                intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, shortcutIconResource));
            }
            shortcutIntent = new Intent(context.getApplicationContext(), cls);
            // Uses the cached launcher without forcing a refresh, so this can trigger at most one
            // lookup per cache period.
            if (usesViewAction(context)) {
                shortcutIntent.setAction(Intent.ACTION_VIEW);
            } else {
                shortcutIntent.setAction(Intent.ACTION_MAIN);
            }
            // On MIUI the launch intent also carries the LAUNCHER category.
            if (UiUtils.isMiui()) {
                shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            // Tab index and a from-desktop flag travel as extras on the intent the shortcut fires.
            shortcutIntent.putExtra("EXTRA_SHOW_TAB", tabIndex);
            shortcutIntent.putExtra("is_enter_from_desktop", true);
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            // Launchers ignore the INSTALL_SHORTCUT broadcast from API 26; ShortcutManagerCompat
            // pins through ShortcutManager there and sends the broadcast itself below it.
            ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "tab_" + tabIndex)
                    .setShortLabel(shortcutName)
                    .setIcon(IconCompat.createWithResource(context, shortcutIconResource))
                    .setIntent(shortcutIntent)
                    .build();
            // The shortcut id is "tab_" plus tabIndex, so shortcuts for tab 2 get "tab_2" whatever
            // their name or icon.
            ShortcutManagerCompat.requestPinShortcut(context.getApplicationContext(), info, null);
        } catch (Exception e) {
            // String.valueOf turns a null exception message into "null" for the log call; every
            // failure here is logged and swallowed.
            Log.e("ShortcutUtil", String.valueOf(e.getMessage()), e);
        }
    }

    private static String getDefaultHomePackage(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // When no default is set, the HOME intent resolves to the system chooser in package
        // "android", which is why that package counts as no answer.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null && resolveInfo.activityInfo != null
                && resolveInfo.activityInfo.packageName != null
                && !resolveInfo.activityInfo.packageName.equals("android")) {
            return resolveInfo.activityInfo.packageName;
        }
        return null;
    }

    private static String defaultLauncherPackage = null;

    /**
     * Returns the static cache, refreshing it first when forced or expired; after any refresh the
     * value is non-null, possibly empty.
     */
    private static String getDefaultLauncher(Context context, boolean forceRefresh) {
        refreshDefaultLauncher(context, forceRefresh);
        return defaultLauncherPackage;
    }


    /**
     * Never returns null; a null context, missing PackageManager or empty query gives an empty
     * set.
     */
    private static Set<String> getHomePackages(Context context) {
        Set<String> homeApps = new HashSet<>();
        if (context == null) {
            return homeApps;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return homeApps;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos == null || resolveInfos.isEmpty()) {
            return homeApps;
        }
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null) {
                homeApps.add(resolveInfo.activityInfo.packageName);
            }
        }
        return homeApps;
    }

    /**
     * Reads the first line of /proc/<pid>/oom_adj and parses it as an int.
     */
    private static int getProcessOomAdj(int pid) {
        File oomFile;
        DataInputStream reader;
        String str;
        try {
            oomFile = new File("/proc/" + pid + "/oom_adj");
            reader = new DataInputStream(new FileInputStream(oomFile));
            try {
                str = reader.readLine().trim();
            } finally {
                reader.close();
            }
            // Any failure, such as a missing file, a null line or non-numeric text, returns 0,
            // which the scan in updateDefaultLauncher ranks below its starting value of 15.
            return Integer.valueOf(str).intValue();
        } catch (Exception e) {
            return 0;
        }

    }

    /**
     * Takes the package's first declared provider, whatever its permissions; null when it has none
     * or lookup fails.
     */
    private static String getProviderAuthority(Context context, String packageName) {
        ProviderInfo[] providers = getProviders(context, packageName);
        if (providers == null || providers.length <= 0) {
            return null;
        }
        return providers[0].authority;
    }

    private static String getReadableAuthority(Context context, String packageName) {
        ProviderInfo providerInfo = findReadableProvider(getProviders(context, packageName));
        if (providerInfo != null) {
            return providerInfo.authority;
        }
        return null;
    }

    /**
     * Returns the first provider whose read permission is one of READ_SETTINGS_PERMISSIONS, or
     * null.
     */
    private static ProviderInfo findReadableProvider(ProviderInfo[] providerInfos) {
        if (providerInfos != null && providerInfos.length > 0) {
            for (int i = 0; i < providerInfos.length; i++) {
                if (!TextUtils.isEmpty(providerInfos[i].readPermission) && isReadPermissionLauncher(providerInfos[i].readPermission)) {
                    return providerInfos[i];
                }
            }
        }
        return null;
    }

    private static ProviderInfo[] getProviders(Context context, String packageName) {
        try {
            // A null or unknown package name lands in the catch and yields null, as does a package
            // with no providers.
            return context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PROVIDERS).providers;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void updateDefaultLauncher(Context context) {
        // Stamped before the lookup, so an empty or fallback result is also cached for the full
        // duration.
        lastUpdateTime = System.currentTimeMillis();
        String defaultHome = getDefaultHomePackage(context);
        if (!TextUtils.isEmpty(defaultHome)) {
            defaultLauncherPackage = defaultHome;
            return;
        }

        // Cleared before the scan so a scan that finds nothing leaves "" rather than an older
        // package.
        defaultLauncherPackage = "";
        //If not working, query all running processes to find the lowest adj that's a known launcher process
        Set<String> homePackages = getHomePackages(context);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = null;
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                runningAppProcesses = manager.getRunningAppProcesses();
            }
        } catch (Exception e) {
        }

        // Starting bound: a process is only chosen if its adj is strictly below this.
        int thisProcessImportance = 15;
        int launcherProcessIndex = -1;

        if (runningAppProcesses != null && runningAppProcesses.size() > 0) {

            // Only processes whose first package is a HOME app are ranked. Adj 6 or 7 wins at
            // once; otherwise the lowest adj wins, and the earlier process keeps a tie. Example:
            // adj 9, 4, 6 picks index 0, then index 1, then stops at index 2.
            for (int i = 0; i < runningAppProcesses.size(); i++) {
                ActivityManager.RunningAppProcessInfo processInfo = runningAppProcesses.get(i);

                String[] pkgList = processInfo.pkgList;
                if (pkgList != null && pkgList.length > 0
                        && homePackages.contains(pkgList[0])) {
                    int adj = getProcessOomAdj(processInfo.pid);
                    int thisImportance = adj;

                    if (thisImportance == 6 || thisImportance == 7) {
                        launcherProcessIndex = i;
                        break;
                    }
                    if (thisImportance < thisProcessImportance) {
                        thisProcessImportance = thisImportance;

                        launcherProcessIndex = i;
                    }
                }

            }

            if (launcherProcessIndex >= 0) {
                // Records the winning process's first package name.
                defaultLauncherPackage = runningAppProcesses.get(launcherProcessIndex).pkgList[0];
            }
        }
    }

    /**
     * Refreshes the cached default launcher package when forced or when the cache duration has expired.
     */
    private static void refreshDefaultLauncher(Context context, boolean force) {
        // Refreshes when forced or when more than cacheDurationMillis has passed since the last
        // lookup.
        if (force || cacheDurationMillis < (System.currentTimeMillis() - lastUpdateTime)) {
            updateDefaultLauncher(context);
        }
    }

    private static boolean queryFavorites(Context context, Uri uri,
                                          String str) {

        ContentResolver contentResolver = context.getContentResolver();
        String packageName = context.getPackageName();

        return false;

    }

    /**
     * Looks up the given text in the current default launcher's favorites.
     *
     * @param text - text to search for
     */
    public static boolean isInLauncherFavorites(final Context context, final String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Always forces a fresh launcher lookup before checking favourites.
        return checkLauncherFavorite(context, getDefaultLauncher(context, true), text);
    }


    private static boolean checkLauncherFavorite(Context context, String launcherPackage, String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        // An empty package triggers a second forced lookup before the launcher type is chosen.
        if (TextUtils.isEmpty(launcherPackage)) {
            launcherPackage = getDefaultLauncher(context, true);
        }
        // Known-prefix launchers take their first provider's authority; others need a provider
        // guarded by a READ_SETTINGS permission.
        if (isKnownLauncherPackage(launcherPackage)) {
            return checkKnownLauncherFavorite(context, launcherPackage, text);
        }
        return checkGenericLauncherFavorite(context, launcherPackage, text);
    }

    private static boolean checkGenericLauncherFavorite(Context context, String launcherPackage, String text) {
        String authority = getReadableAuthority(context, launcherPackage);
        if (TextUtils.isEmpty(authority)) {
            authority = "com.android.launcher3.settings";
        }
        return queryFavorites(context, Uri.parse("content://" + authority + "/favorites?notify=true"), text);
    }

    private static boolean checkKnownLauncherFavorite(Context context, String launcherPackage, String text) {
        String authority = null;
        if (isKnownLauncherPackage(launcherPackage)) {
            authority = getProviderAuthority(context, launcherPackage);
        }
        if (TextUtils.isEmpty(authority)) {
            authority = "com.android.launcher3.settings";
        }
        return queryFavorites(context, Uri.parse("content://" + authority + "/favorites?notify=true"), text);
    }

    public static boolean isDialtactsInFavorites(Context context) {
        // Searches by the simple class name, "DialtactsActivity".
        return isInLauncherFavorites(context.getApplicationContext(), DialtactsActivity.class.getSimpleName());
    }

    private static boolean isReadPermissionLauncher(String permission) {
        for (String candidate : READ_SETTINGS_PERMISSIONS) {
            if (candidate.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean usesViewAction(Context context) {
        String launcherPackage = getDefaultLauncher(context, false);
        if (TextUtils.isEmpty(launcherPackage)) {
            return false;
        }
        // Empty or unrecognised launchers get ACTION_MAIN; known prefixes and the listed packages
        // get ACTION_VIEW.
        if (isKnownLauncherPackage(launcherPackage)) {
            return true;
        }
        for (String candidate : LAUNCHER_PACKAGES) {
            if (candidate.equals(launcherPackage)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isKnownLauncherPackage(String packageName) {
        // Prefix match, so "com.android.launcher" also covers com.android.launcher3 and any other
        // name that begins with it.
        return !TextUtils.isEmpty(packageName) && (packageName.startsWith("com.sec.android.app.")
                || packageName.startsWith("com.android.launcher2")
                || packageName.startsWith("com.android.launcher")
                || packageName.startsWith("com.miui.home")
                || packageName.startsWith("com.motorola.blur.")
                || packageName.startsWith("com.lge.launcher2")
                || packageName.startsWith("com.miui.mihome2"));
    }
}
