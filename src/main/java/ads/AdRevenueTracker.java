/*
 * Turns each AppLovin MAX or AdMob impression's revenue into analytics events and running totals.
 * Both track methods log Ad_Impression_Revenue, pass the amount in micros to accumulateIaaValue,
 * and add the dollar amount to AdLtvTracker. accumulateIaaValue keeps a per-day total in micros
 * and clears the milestone flags when the date changes. reportLtvMilestones then fires each daily
 * tier event once, and accumulateTroas batches small amounts until they reach a cent.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdManager;
import cache.AdsCacheManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdValue;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AdRevenueTracker {

    /**
     * The get, put and remove helpers share the private "MavlADSDK_sp" file; only accumulateTroas
     * uses the default preferences.
     */
    public static long getLongPref(Context context, String key, long defaultValue) {
        return context.getSharedPreferences("MavlADSDK_sp",
                Context.MODE_PRIVATE).getLong(key, defaultValue);
    }

    public static IaaValueLtv loadLtvData(Context context) {
        try {
            String pref_iaa_ltv_value = getStringPref(context, "pref_iaa_ltv_value", "");
            // An empty string parses to null and bad JSON throws; both cases yield a fresh
            // IaaValueLtv.
            IaaValueLtv iaaValueLtv = new Gson().fromJson(pref_iaa_ltv_value, IaaValueLtv.class);
            return iaaValueLtv != null ? iaaValueLtv : new IaaValueLtv();
        } catch (Exception e) {
            return new IaaValueLtv();
        }
    }

    public static String getStringPref(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("MavlADSDK_sp",
                Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void reportTotalRevenue(double total) {
        Bundle bundle = new Bundle();
        bundle.putDouble("value", total);
        bundle.putDouble("revenue", total);
        bundle.putString("currency", "USD");
        AdEventLogger.logFiltered("Total_Ads_Revenue_001", bundle);
    }

    /**
     * Buffers revenue in dollars (micros divided by one million) as a float. It reports and resets
     * once the buffer reaches 0.01: three 4000-micro impressions give 0.004, 0.008, then 0.012,
     * which is reported.
     */
    public static void accumulateTroas(Context context, long iaaValue) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(context);
        float troasTotalMicros =
                sharedPreferences.getFloat("pref_TaichiTroasCache", 0f);
        troasTotalMicros += (iaaValue / 1000000d);
        if (troasTotalMicros >= 0.01) {
            reportTotalRevenue(troasTotalMicros);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putFloat("pref_TaichiTroasCache", 0f);
            edit.apply();
        } else {
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putFloat("pref_TaichiTroasCache", troasTotalMicros);
            edit.apply();
        }
    }

    public static void saveLtvData(Context context, IaaValueLtv ivl) {
        // A null value deletes the key, so the next loadLtvData returns a fresh object.
        if (ivl != null) {
            putStringPref(context, "pref_iaa_ltv_value", new Gson().toJson(ivl));
        } else {
            removePref(context, "pref_iaa_ltv_value");
        }
    }

    public static void removePref(Context context, String key) {
        SharedPreferences.Editor edit = context.getSharedPreferences("MavlADSDK_sp",
                Context.MODE_PRIVATE).edit();
        edit.remove(key);
        edit.apply();
    }

    public static void trackMaxAdRevenue(@NonNull MaxAd ad, @Nullable String placement) {
        double adRevenue = ad.getRevenue();
        // Revenue goes to micros for the daily total and back to dollars for the event, so the
        // event value matches getRevenue apart from rounding.
        double adRevenueMicro = adRevenue * 1_000_000;

        Context context = AdManager.getInstance().getContext();

        String adCountryCode =
                AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        String adUnitIdentifier = ad.getAdUnitId();
        String networkName = ad.getNetworkName();
        String networkPlacement = ad.getNetworkPlacement();
        String creativeIdentifier = ad.getCreativeId();
        String placement_ = ad.getPlacement();
        MaxAdFormat adFormat = ad.getFormat();
        Bundle bundle = new Bundle();
        bundle.putString("adUnitIdentifier", adUnitIdentifier);
        bundle.putString("networkName", networkName);
        bundle.putString("networkPlacement", networkPlacement);
        bundle.putString("creativeIdentifier", creativeIdentifier);
        // The ad's own placement wins; the caller's placement is used only when that is null or
        // empty.
        bundle.putString("placement", !TextUtils.isEmpty(placement_) ? placement_ :
                placement);
        double revenueValue = adRevenueMicro / 1_000_000;
        bundle.putDouble("value", revenueValue);
        bundle.putDouble("revenue", revenueValue);
        bundle.putString("adformat", adFormat.getDisplayName());
        bundle.putString("country", adCountryCode);
        bundle.putString("ad_platform", "MAX");
        bundle.putString("currency", "USD");
        bundle.putInt("core_level", CoreLevelManager.getInstance().getCoreLevel());
        OxLogger.debugWithTag("OxAdValue", bundle.toString());
        AdEventLogger.logFiltered("Ad_Impression_Revenue", bundle);
        // longValue truncates any fractional micros before they join the daily total.
        accumulateIaaValue(AdManager.getInstance().getContext(), Double.valueOf(adRevenueMicro).longValue());
        // 用于计算ltv
        AdLtvTracker.addLtv(ad.getRevenue());
    }

    public static void trackAdMobRevenue(String adUnit, String adFormat, String networkName, AdValue adValue, @Nullable String placement) {
        Bundle bundle = new Bundle();
        // AdValue reports micros. The event uses dollars, while the daily total keeps the raw
        // micros.
        double value = (double) adValue.getValueMicros() / 1000000;

        bundle.putDouble("value", value);
        bundle.putDouble("revenue", value);
        bundle.putString("placement", placement);
        bundle.putString("currency", "USD");
        bundle.putString("precisionType", String.valueOf(adValue.getPrecisionType()));
        bundle.putString("networkName", networkName);
        bundle.putString("adUnitIdentifier", adUnit);
        bundle.putString("adformat", adFormat);

        bundle.putString("ad_platform", "AdMob");
        bundle.putInt("core_level", CoreLevelManager.getInstance().getCoreLevel());

        OxLogger.debugWithTag("OxAdValue", bundle.toString());
        AdEventLogger.logFiltered("Ad_Impression_Revenue", bundle);

        // total ads value, accumulate until it reaches 0.01, and then report Total_Ads_Revenue
        Context context = AdManager.getInstance().getContext();
        accumulateIaaValue(context, adValue.getValueMicros());
        // 用于计算ltv
        AdLtvTracker.addLtv(value);
    }

    public static void putLongPref(Context context, String key, long value) {
        SharedPreferences.Editor edit =
                context.getSharedPreferences("MavlADSDK_sp",
                        Context.MODE_PRIVATE).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor edit =
                context.getSharedPreferences("MavlADSDK_sp",
                        Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * Returns true on the first call and whenever the stored time falls on today's date. It
     * returns false once the date has changed, after storing now as the new reference, or on a
     * parse error. The stored time moves only on the first call and on a date change.
     */
    public static boolean isNewDay(Context context) {
        long now = System.currentTimeMillis();
        long lastUploadTime = getLongPref(context,
                "pref_iaa_last_time", -1);
        if (lastUploadTime == -1) {
            putLongPref(context, "pref_iaa_last_time", now);
            return true; // 初始化
        }

        try {
            // Formatting and reparsing strips the time of day, so only calendar dates in the
            // default time zone are compared.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = formatter.format(new Date(lastUploadTime));
            Date lastDate = formatter.parse(dateString);
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTime(lastDate);

            Date currentDate = formatter.parse(formatter.format(new Date()));
            Calendar currentDay = Calendar.getInstance();
            currentDay.setTime(currentDate);

            if (currentDay.get(Calendar.YEAR) != lastDay.get(Calendar.YEAR) ||
                    currentDay.get(Calendar.MONTH) != lastDay.get(Calendar.MONTH) ||
                    currentDay.get(Calendar.DAY_OF_MONTH) != lastDay.get(Calendar.DAY_OF_MONTH)) {
                putLongPref(context, "pref_iaa_last_time", now);
                return false; // 新的一天
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void reportLtvMilestones(Context context, long targetIaaValue) {
        // Thresholds are in dollars and at least six are read; a zero disables its tier.
        double[] doubles = AdsCacheManager.getLtvThresholds();
        double standard10 = doubles[0];
        double standard20 = doubles[1];
        double standard30 = doubles[2];
        double standard40 = doubles[3];
        double standard50 = doubles[4];
        double standard60 = doubles[5];

        // Totals are compared in micros. A threshold of 0.5 means 500000, so a day total of 600000
        // passes it; the bundle carries the day total in dollars.
        if (targetIaaValue > 0) {
            IaaValueLtv ivl = AdRevenueTracker.loadLtvData(context);

            Bundle bundle = new Bundle();
            double userDayRevenueMicro = targetIaaValue;
            double userDayRevenue = (userDayRevenueMicro / 1_000_000);
            bundle.putDouble("Ad_User_Revenue", userDayRevenue);
            bundle.putDouble("value", userDayRevenue);
            bundle.putDouble("revenue", userDayRevenue);
            bundle.putString("currency", "USD");

            // A tier fires only while its flag reads true; it then clears and saves the flag, so
            // it fires once until a date change wipes the flags. Tiers run from 60 down to 10 and
            // several can fire in one call. Top60/50/40 set daily level 1; Top30/20/10 set level
            // 2.
            if (standard60 != 0 && userDayRevenueMicro > standard60 * 1_000_000) {
                if (ivl.getTop60()) {
                    AdEventLogger.logFiltered("AdLTV_OneDay_Top60Percent", bundle);
                    ivl.setTop60(false);
                    AdRevenueTracker.saveLtvData(context, ivl);
                    KeywordsManager.getInstance().setDailyLevel(1);
                }
            }
            if (standard50 != 0 && userDayRevenueMicro > (standard50 * 1_000_000)) {
                if (ivl.getTop50()) {
                    AdEventLogger.logFiltered("AdLTV_OneDay_Top50Percent", bundle);
                    ivl.setTop50(false);
                    AdRevenueTracker.saveLtvData(context, ivl);
                    KeywordsManager.getInstance().setDailyLevel(1);
                }
            }

            if (standard40 != 0 && userDayRevenueMicro > standard40 * 1_000_000) {
                if (ivl.getTop40()) {
                    AdEventLogger.logFiltered("AdLTV_OneDay_Top40Percent", bundle);
                    ivl.setTop40(false);
                    AdRevenueTracker.saveLtvData(context, ivl);
                    KeywordsManager.getInstance().setDailyLevel(1);
                }
            }
            if (standard30 != 0 && userDayRevenueMicro > standard30 * 1_000_000) {
                if (ivl.getTop30()) {
                    AdEventLogger.logFiltered("AdLTV_OneDay_Top30Percent", bundle);
                    ivl.setTop30(false);
                    AdRevenueTracker.saveLtvData(context, ivl);
                    KeywordsManager.getInstance().setDailyLevel(2);
                }
            }
            if (standard20 != 0 && userDayRevenueMicro > standard20 * 1_000_000) {
                if (ivl.getTop20()) {
                    AdEventLogger.logFiltered("AdLTV_OneDay_Top20Percent", bundle);
                    ivl.setTop20(false);
                    AdRevenueTracker.saveLtvData(context, ivl);
                    KeywordsManager.getInstance().setDailyLevel(2);
                }
            }
            if (standard10 != 0 && userDayRevenueMicro > standard10 * 1_000_000) {
                if (ivl.getTop10()) {
                    AdEventLogger.logFiltered("AdLTV_OneDay_Top10Percent", bundle);
                    ivl.setTop10(false);
                    AdRevenueTracker.saveLtvData(context, ivl);
                    KeywordsManager.getInstance().setDailyLevel(2);
                }
            }
        }
    }

    // 累计当日广告收入（微单位），跨天时重置
    public static void accumulateIaaValue(Context context, long iaaValue) {
        // prevIaaValue is the total stored so far for the current day, in micros.
        long prevIaaValue = AdRevenueTracker.getLongPref(context,
                "pref_iaa_value", 0);
        OxLogger.debugWithTag("OxAdValue", " currentDayIaaValue " + prevIaaValue
                + " iaaValue " + iaaValue);

        long targetIaaValue;
        // True means the same day: the amount is added, saturating at Long.MAX_VALUE, so 3000000
        // plus 500000 stores 3500000. On a new day the milestone flags are wiped and the total
        // restarts from this impression alone.
        if (isNewDay(context)) {
            targetIaaValue = Long.MAX_VALUE - prevIaaValue < iaaValue ?
                    Long.MAX_VALUE : (prevIaaValue + iaaValue);
        } else {
            saveLtvData(context, null);
            targetIaaValue = iaaValue;
        }

        OxLogger.debugWithTag("OxAdValue", " targetIaaValue " + (targetIaaValue / 1_000_000D));

        putLongPref(context, "pref_iaa_value", targetIaaValue);
        reportLtvMilestones(context, targetIaaValue);
        // The cent buffer receives only this impression's amount, not the daily total.
        accumulateTroas(context, iaaValue);
    }
}
