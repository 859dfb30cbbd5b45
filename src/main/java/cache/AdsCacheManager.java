package cache;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import ads.MetaDataReader;

/**
 * Ad settings read from Firebase Remote Config (defaults in R.xml.firebase_remote_config_defaults)
 * and cached until reset(), which AdManager.resetAds() calls after every config fetch.
 */
public class AdsCacheManager {
    private static Integer eventsLevel;
    private static Integer keywordFlags;
    private static double[] ltvThresholds;
    private static List<String> baseKeywords;
    private static Double mediumLtvThreshold;
    private static Double highLtvThreshold;
    private static Long memoryLimitBytes;

    /** The config value, or "" while Firebase is not set up. */
    private static String value(String key) {
        try {
            return FirebaseRemoteConfig.getInstance().getString(key);
        } catch (IllegalStateException e) {
            return "";
        }
    }

    private static long longValue(String key) {
        try {
            return Long.parseLong(value(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double doubleValue(String key) {
        try {
            return Double.parseDouble(value(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 0 sends only LTV events, 1 adds ad lifecycle events, 2 adds consent events. */
    public static synchronized int getEventsLevel() {
        if (eventsLevel == null) eventsLevel = (int) longValue("ad_events_level");
        return eventsLevel;
    }

    /** Bits 4 (user group), 8 (deep user) and 16 (LTV tier) switch the AppLovin keywords on. */
    public static synchronized int getKeywordFlags() {
        if (keywordFlags == null) keywordFlags = (int) longValue("ad_keyword_flags");
        return keywordFlags;
    }

    /**
     * Daily revenue thresholds in USD for the Top10 … Top60 percent milestones, from a JSON array;
     * missing entries are 0, which switches that milestone off.
     */
    public static synchronized double[] getLtvThresholds() {
        if (ltvThresholds == null) {
            double[] thresholds = new double[6];
            try {
                JSONArray array = new JSONArray(value("ad_ltv_thresholds"));
                for (int i = 0; i < thresholds.length && i < array.length(); i++) {
                    thresholds[i] = array.optDouble(i, 0);
                }
            } catch (Exception ignored) {
            }
            ltvThresholds = thresholds;
        }
        return ltvThresholds;
    }

    /** A new list on every call, so callers may add their own keywords to it. */
    public static synchronized List<String> getBaseKeywords() {
        if (baseKeywords == null) {
            List<String> keywords = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(value("ad_base_keywords"));
                for (int i = 0; i < array.length(); i++) {
                    keywords.add(array.getString(i));
                }
            } catch (Exception ignored) {
            }
            baseKeywords = keywords;
        }
        return new ArrayList<>(baseKeywords);
    }

    public static synchronized double getMediumLtvThreshold() {
        if (mediumLtvThreshold == null) mediumLtvThreshold = doubleValue("ad_ltv_medium");
        return mediumLtvThreshold;
    }

    public static synchronized double getHighLtvThreshold() {
        if (highLtvThreshold == null) highLtvThreshold = doubleValue("ad_ltv_high");
        return highLtvThreshold;
    }

    /**
     * True when the free memory (the smaller of app and device) is below the configured limit in
     * MB; a limit of 0 never stops an ad.
     */
    public static boolean isMemoryLimitReached(String adFormat) {
        long limit;
        synchronized (AdsCacheManager.class) {
            if (memoryLimitBytes == null) memoryLimitBytes = longValue("ad_memory_limit_mb") * 1024 * 1024;
            limit = memoryLimitBytes;
        }
        if (limit <= 0) return false;
        long free = Math.min(MetaDataReader.getFreeAppMemory(), MetaDataReader.getFreeDeviceMemory());
        return free < limit;
    }

    /** Drops every cached value, so the next read takes the newly activated config. */
    public static synchronized void reset() {
        eventsLevel = null;
        keywordFlags = null;
        ltvThresholds = null;
        baseKeywords = null;
        mediumLtvThreshold = null;
        highLtvThreshold = null;
        memoryLimitBytes = null;
    }
}
