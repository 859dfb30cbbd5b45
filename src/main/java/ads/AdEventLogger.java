/*
 * Builds and sends analytics events for the ad lifecycle: each log method starts from
 * createEventBundle, which adds format, unit id, placement and, when AdManager has a context, the
 * app version plus network codes, then appends its own optional fields and calls logFiltered.
 * logFiltered passes LTV events straight through and gates the rest by the cached events level and
 * the groups in AdEventNames, handing accepted events to dispatchEvent. dispatchEvent sends each
 * event to AnalyticsLogger and FbPluginBridge, bumps a per-event counter in shared preferences,
 * and then notifies AdEventHelper. The network helpers query the system on every call and cache
 * nothing.
 */
package ads;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cache.AdsCacheManager;
import app.ads.AdManager;
import ads.events.AdEventNames;

public class AdEventLogger
{
    /**
     * Returns 1 when an active network exists and reports itself connected, and 0 otherwise,
     * including when there is no active network at all; getNetworkType2 uses the 0 to stop early.
     */
    public static int getNetworkState(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected ? 1 : 0;
    }

    /**
     * Every event bundle starts here; without an AdManager context only AdFormat, AdUnitId and an
     * optional Placement are set, so Version, NetworkType and NetworkState are absent rather than
     * zero.
     */
    public static @NonNull Bundle createEventBundle(String adFormat, @NonNull String adUnitId, @Nullable String placement)
    {
        Bundle bundle = new Bundle();

        bundle.putString("AdFormat", adFormat);
        bundle.putString("AdUnitId", adUnitId);

        if (placement != null)
        {
            bundle.putString("Placement", placement);
        }

        AdManager adManager = AdManager.getInstance();
        Context context = adManager.getContext();

        if (context != null)
        {
            // Version is stored as null when the package lookup fails.
            String appVersion = getAppVersion(context);
            bundle.putString("Version", appVersion);

            // NetworkType combines the connection class with a VPN offset: LTE (3) over a VPN
            // gives 13, Wi-Fi without a VPN gives 5.
            int netTypeCode = getNetworkTypeCode(context);
            int netState = getNetworkState(context);

            bundle.putInt("NetworkType", netTypeCode);
            bundle.putInt("NetworkState", netState);
        }

        return bundle;
    }

    /**
     * Counts occurrences only for events in ltvTopPercentEvents; since dispatchEvent is the
     * caller, only events that passed logFiltered are counted.
     */
    public static void incrementFrequency(@NonNull String eventName)
    {
        if (!AdEventNames.ltvTopPercentEvents.contains(eventName))
        {
            return;
        }

        AdManager adManager = AdManager.getInstance();
        Context context = adManager.getContext();

        if (context == null)
        {
            return;
        }

        // Counters live in their own private preferences file, one int per event; for an event X
        // the key is frequency_ofX.
        SharedPreferences prefs = context.getSharedPreferences(
                "OxSDK_events_frequency",
                Context.MODE_PRIVATE
        );

        String prefKey = "frequency_of" + eventName;
        int frequency = prefs.getInt(prefKey, 0);

        // At Integer.MAX_VALUE the counter restarts so the increment below cannot overflow to a
        // negative number; the value stored next is 1.
        if (frequency == Integer.MAX_VALUE)
        {
            frequency = 0;
        }

        // increase frequency
        frequency += 1;

        // apply updates the in-memory preferences at once and writes to disk in the background.
        prefs.edit().putInt(prefKey, frequency).apply();
    }

    /**
     * Order per event: AnalyticsLogger, then FbPluginBridge, then the frequency counter, then
     * AdEventHelper.
     */
    public static void dispatchEvent(@NonNull String eventName, Bundle properties)
    {
        AnalyticsLogger.logEventWithCurrentContext(eventName, properties);

        FbPluginBridge fb = FbPluginBridge.getInstance();
        fb.trackEvent(eventName, properties);

        incrementFrequency(eventName);
        AdEventHelper.onAdEvent(eventName, properties);
    }

    /**
     * Shared pattern for the detailed log methods: null strings are left out of the bundle, and
     * negative response counts or latencies mean unknown and are skipped, while Revenue and the
     * durations are always written. networkUnitId is reported under Size and networkPlacement
     * under NetworkName.
     */
    public static void logAdLoaded(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String placement,
            long loadedDuration,
            @Nullable String networkUnitId,
            @Nullable String networkPlacement,
            @Nullable String waterfallLabel,
            int numberOfNetworkResponses,
            long latencyMillis,
            @Nullable String creativeId,
            double revenue
    ) {
        Bundle properties = createEventBundle(adFormat, adUnitId, placement);

        properties.putLong("LoadedDuration", loadedDuration);

        if (networkUnitId != null)
        {
            properties.putString("Size", networkUnitId);
        }

        if (networkPlacement != null)
        {
            properties.putString("NetworkName", networkPlacement);
        }

        if (waterfallLabel != null)
        {
            properties.putString("WaterfallName", waterfallLabel);
        }

        // For example numberOfNetworkResponses = -1 omits NetworkResponses entirely, while 0 is
        // recorded.
        if (numberOfNetworkResponses >= 0)
        {
            properties.putInt("NetworkResponses", numberOfNetworkResponses);
        }

        if (latencyMillis >= 0)
        {
            properties.putLong("LatencyMillis", latencyMillis);
        }

        if (creativeId != null)
        {
            properties.putString("CreativeId", creativeId);
        }

        // Revenue is written even when it is 0.0.
        properties.putDouble("Revenue", revenue);

        logFiltered("Ad_Loaded", properties);
    }

    /**
     * labelName fills the Placement field of the base bundle.
     */
    public static void logAdShow(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String labelName,
            @Nullable String status
    )
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, labelName);

        if (status != null)
        {
            properties.putString("Limitation", status);
        }

        logFiltered("Ad_Show", properties);
    }

    /**
     * Error text is cut to 99 characters by truncateError before it is stored.
     */
    public static void logAdFailed(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String labelName,
            @Nullable String error,
            long failedDuration
    )
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, labelName);

        if (error != null)
        {
            properties.putString("Error", truncateError(error));
        }

        properties.putLong("FailedDuration", failedDuration);

        logFiltered("Ad_Failed", properties);
    }

    /**
     * Unlike the other detailed events, this one carries no revenue, waterfall or response-count
     * fields.
     */
    public static void logAdShowing(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String labelName1,
            @Nullable String networkLabelName,
            @Nullable String creativeId
    )
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, labelName1);

        if (networkLabelName != null)
        {
            properties.putString("NetworkName", networkLabelName);
        }

        if (creativeId != null)
        {
            properties.putString("CreativeId", creativeId);
        }

        logFiltered("Ad_Showing", properties);
    }

    /**
     * Same fields as logAdLoaded, minus LoadedDuration.
     */
    public static void logAdImpression(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String placement,
            @Nullable String networkUnitId,
            @Nullable String networkPlacement,
            @Nullable String waterfallLabel,
            int numberOfNetworkResponses,
            long latencyMillis,
            @Nullable String creativeId,
            double revenue
    ) {
        Bundle properties = createEventBundle(adFormat, adUnitId, placement);

        if (networkUnitId != null)
        {
            properties.putString("Size", networkUnitId);
        }

        if (networkPlacement != null)
        {
            properties.putString("NetworkName", networkPlacement);
        }

        if (waterfallLabel != null)
        {
            properties.putString("WaterfallName", waterfallLabel);
        }

        if (numberOfNetworkResponses >= 0)
        {
            properties.putInt("NetworkResponses", numberOfNetworkResponses);
        }

        if (latencyMillis >= 0)
        {
            properties.putLong("LatencyMillis", latencyMillis);
        }

        if (creativeId != null)
        {
            properties.putString("CreativeId", creativeId);
        }

        properties.putDouble("Revenue", revenue);

        logFiltered("Ad_Impression", properties);
    }

    public static void logAdClose(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String placement,
            @Nullable String networkUnitId,
            @Nullable String networkPlacement,
            @Nullable String waterfallLabel,
            int numberOfNetworkResponses,
            long latencyMillis,
            @Nullable String creativeId,
            double revenue,
            long showingDuration
    )
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, placement);

        if (networkUnitId != null)
        {
            properties.putString("Size", networkUnitId);
        }

        if (networkPlacement != null)
        {
            properties.putString("NetworkName", networkPlacement);
        }

        if (waterfallLabel != null)
        {
            properties.putString("WaterfallName", waterfallLabel);
        }

        if (numberOfNetworkResponses >= 0)
        {
            properties.putInt("NetworkResponses", numberOfNetworkResponses);
        }

        if (latencyMillis >= 0)
        {
            properties.putLong("LatencyMillis", latencyMillis);
        }

        if (creativeId != null)
        {
            properties.putString("CreativeId", creativeId);
        }

        properties.putDouble("Revenue", revenue);
        // ShowingDuration is widened from long to double, unlike the long durations of the other
        // events.
        properties.putDouble("ShowingDuration", showingDuration);

        logFiltered("Ad_Close", properties);
    }

    /**
     * Same fields as logAdImpression, but without latency.
     */
    public static void logAdClick(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String placement,
            @Nullable String networkUnitId,
            @Nullable String networkPlacement,
            @Nullable String waterfallLabel,
            int numberOfNetworkResponses,
            @Nullable String creativeId,
            double revenue
    )
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, placement);

        if (networkUnitId != null)
        {
            properties.putString("Size", networkUnitId);
        }

        if (networkPlacement != null)
        {
            properties.putString("NetworkName", networkPlacement);
        }

        if (waterfallLabel != null)
        {
            properties.putString("WaterfallName", waterfallLabel);
        }

        if (numberOfNetworkResponses >= 0)
        {
            properties.putInt("NetworkResponses", numberOfNetworkResponses);
        }

        if (creativeId != null)
        {
            properties.putString("CreativeId", creativeId);
        }

        properties.putDouble("Revenue", revenue);

        logFiltered("Ad_Click", properties);
    }

    /**
     * Adds a truncated Error to the click fields; showingDuration is written under FailedDuration,
     * the key logAdFailed uses.
     */
    public static void logAdShowFailed(
            String adFormat,
            @NonNull String adUnitId,
            @Nullable String placement,
            @Nullable String networkUnitId,
            @Nullable String networkPlacement,
            @Nullable String waterfallLabel,
            int numberOfNetworkResponses,
            @Nullable String creativeId,
            @Nullable String error,
            long showingDuration
    )
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, placement);

        if (networkUnitId != null)
        {
            properties.putString("Size", networkUnitId);
        }

        if (networkPlacement != null)
        {
            properties.putString("NetworkName", networkPlacement);
        }

        if (waterfallLabel != null)
        {
            properties.putString("WaterfallName", waterfallLabel);
        }

        if (numberOfNetworkResponses >= 0)
        {
            properties.putInt("NetworkResponses", numberOfNetworkResponses);
        }

        if (creativeId != null)
        {
            properties.putString("CreativeId", creativeId);
        }

        if (error != null)
        {
            properties.putString("Error", truncateError(error));
        }

        properties.putLong("FailedDuration", showingDuration);

        logFiltered("Ad_Show_Failed", properties);
    }

    /**
     * Detects a VPN in two stages: on API 23 and later the active network's capabilities decide
     * directly; when the API is older or no capabilities come back, it scans the network
     * interfaces that are up for one named tun0. Any exception while listing interfaces leaves the
     * name list empty, which yields false.
     */
    public static boolean isVpnActive(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Network activeNetwork = cm.getActiveNetwork();
            // A null caps result, as when there is no active network, sends control to the
            // interface scan.
            NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);

            if (caps != null) {
                return caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            }
        }

        List<String> names = new ArrayList<>();

        try {

            List<NetworkInterface> interfaces =
                    Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface intf : interfaces) {

                // Only interfaces that are up are collected, so a tun0 that is down does not
                // count.
                if (intf.isUp()) {
                    names.add(intf.getName());
                }
            }

        } catch (Exception ignored) {
            // ок, пустой список
        }

        return names.contains("tun0");
    }

    public static int getVpnBonus(Context context) {
        // 10 если VPN включён, 0 если нет
        return isVpnActive(context) ? 10 : 0;
    }

    /**
     * Maps the connection to a small code: 0 for none, 5 for Wi-Fi, 1 to 4 for cellular
     * generations from the 2G-class types up to NR, and 6 when the cellular type is unrecognised
     * or READ_PHONE_STATE is not granted.
     */
    public static int getNetworkType2(Context context)
    {
        // 0 – нет соединения
        if (getNetworkState(context) == 0)
        {
            return 0;
        }

        // Wi-Fi is checked before the permission, so it is reported even without phone-state
        // access.
        if (isWifiConnected(context))
        {
            // 5 – Wi-Fi
            return 5;
        }

        // нет разрешения READ_PHONE_STATE
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
        {
            return 6;
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getNetworkType();

        switch (type)
        {
            case TelephonyManager.NETWORK_TYPE_GPRS:     // 1
            case TelephonyManager.NETWORK_TYPE_EDGE:     // 2
            case TelephonyManager.NETWORK_TYPE_CDMA:     // 4
            case TelephonyManager.NETWORK_TYPE_1xRTT:    // 7
            case TelephonyManager.NETWORK_TYPE_IDEN:     // 11
            {
                return 1;
            }
            case TelephonyManager.NETWORK_TYPE_UMTS:     // 3
            case TelephonyManager.NETWORK_TYPE_HSDPA:    // 8
            case TelephonyManager.NETWORK_TYPE_HSPAP:    // 15
            case TelephonyManager.NETWORK_TYPE_HSPA:     // 10
            case TelephonyManager.NETWORK_TYPE_HSUPA:    // 9
            case TelephonyManager.NETWORK_TYPE_EVDO_0:   // 5
            case TelephonyManager.NETWORK_TYPE_EVDO_A:   // 6
            case TelephonyManager.NETWORK_TYPE_EVDO_B:   // 12
            case TelephonyManager.NETWORK_TYPE_EHRPD:    // 14
            {
                return 2;
            }
            case TelephonyManager.NETWORK_TYPE_LTE:      // 13
            {
                return 3;
            }
            case TelephonyManager.NETWORK_TYPE_NR:       // 20
            {
                return 4;
            }
            // Any type not listed above, including an unknown type, falls to 6.
            default:
            {
                return 6;
            }
        }
    }

    /**
     * True only for a connected active network of TYPE_WIFI; a null active network counts as not
     * Wi-Fi.
     */
    public static boolean isWifiConnected(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null
                && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Returns the versionName from the package manager, or null when the package cannot be found.
     */
    @Nullable
    public static String getAppVersion(Context context)
    {
        try
        {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return null;
        }
    }

    /**
     * The result ranges from 0 to 6 without a VPN and from 10 to 16 with one, so the tens digit
     * flags the VPN.
     */
    public static int getNetworkTypeCode(Context context)
    {
        int base = getNetworkType2(context);

        int vpnBonus = getVpnBonus(context);
        return base + vpnBonus;
    }

    /**
     * Request events carry only the base bundle fields.
     */
    public static void logAdRequest(String adFormat, @NonNull String adUnitId, @Nullable String placement)
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, placement);
        logFiltered("Ad_Request", properties);
    }

    /**
     * Keeps at most the first 99 characters: a 150-character message becomes its first 99, while
     * shorter messages and null come back unchanged.
     */
    public static String truncateError(String error)
    {
        final int MAX = 99;

        if (error != null && error.length() > MAX)
        {
            return error.substring(0, MAX);
        }

        return error;
    }

    /**
     * Decides whether an event is sent. LTV events always go through, whatever the level.
     * Otherwise level 0 drops everything, and level n admits events listed in groups 1 through n.
     * The groups are checked in order and the method returns after the first match, so an event
     * found in several groups is dispatched once. Example: at level 2 an event listed only in
     * group 3 is dropped without notice.
     */
    public static void logFiltered(@NonNull String eventName, Bundle params)
    {
        if (AdEventNames.isLtvEvent(eventName))
        {
            dispatchEvent(eventName, params);
            return;
        }

        // The level is read on every call, so a change in AdsCacheManager applies to the next
        // event.
        int level = AdsCacheManager.getEventsLevel();

        if (level == 0)
        {
            return;
        }

        // L1
        if (level >= 1)
        {
            List<String> allowed = AdEventNames.eventsByGroup.get(1);
            // A missing group list is treated like an empty one.
            if (allowed != null && allowed.contains(eventName))
            {
                dispatchEvent(eventName, params);
                return;
            }
        }

        // L2
        if (level >= 2)
        {
            List<String> allowed = AdEventNames.eventsByGroup.get(2);
            if (allowed != null && allowed.contains(eventName))
            {
                dispatchEvent(eventName, params);
                return;
            }
        }

        // L3
        if (level >= 3)
        {
            List<String> allowed = AdEventNames.eventsByGroup.get(3);
            if (allowed != null && allowed.contains(eventName))
            {
                dispatchEvent(eventName, params);
                return;
            }
        }
    }

    /**
     * Reports the smaller of free app memory and free device memory and names whichever is lower;
     * on a tie the type is app_memory_limit. For example app 200 and device 150 give FreeMemory
     * 150 with device_memory_limit.
     */
    public static void logMemoryLimit(String adFormat, @NonNull String adUnitId, @Nullable String placement)
    {
        Bundle properties = createEventBundle(adFormat, adUnitId, placement);

        long freeAppMemory = MetaDataReader.getFreeAppMemory();

        long freeMemory = MetaDataReader.getFreeDeviceMemory();

        long freeMemorySize = Math.min(freeAppMemory, freeMemory);

        String memoryLimitType = freeMemory < freeAppMemory ? "device_memory_limit" : "app_memory_limit";

        properties.putLong("FreeMemory", freeMemorySize);
        properties.putString("MemoryLimitType", memoryLimitType);

        logFiltered("Ad_Memory_Limited", properties);

        String text = "Memory limit reached!";
        text += "\nadFormat:" + adFormat;
        text += "\nadUnitId:" + adUnitId;
        text += "\nplacement:" + placement;
        text += "\nfreeMemory" + freeMemorySize;

        // The error log is written even when logFiltered drops the analytics event.
        OxLogger.error(text);
    }
}
