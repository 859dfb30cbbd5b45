/*
 * Builds AppLovin targeting keywords from a daily level and a deep-user flag, the current ad LTV,
 * and feature bits from the cache manager. init loads the saved state once from private
 * preferences. refreshKeywords runs only for platform 0: it checks whether the day has changed,
 * which resets the level to 0 and records the day, and then applies the keywords. setDailyLevel
 * persists each change through saveKeywords as a JSON string under "keywords_json". dailyLevel and
 * deepUser are the state these paths share.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ads.AdManager;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import cache.AdsCacheManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  keywords key/value (For applovin)
 *  UserGroup:Low,Medium,High,unknown
 *  DepthUser:true
 *  LTV:LTV_Low,LTV_Medium,LTV_High
 */
public class KeywordsManager {
    /**
     * Only loadKeywords sets this, from the saved JSON; it defaults to false.
     */
    public boolean deepUser = false;

    /**
     * Levels 0, 1 and 2 map to the Low, Medium and High user groups, and anything else maps to
     * unknown; the level is reset to 0 on each new day.
     */
    public int dailyLevel = 0;

    public boolean initialized;
    public static volatile KeywordsManager instance;

    public KeywordsManager() {

    }

    public static KeywordsManager getInstance() {
        if (instance == null) {
            synchronized (KeywordsManager.class) {
                if (instance == null) instance = new KeywordsManager();
            }
        }
        return instance;
    }

    public void refreshKeywords() {
        Context context = AdManager.getInstance().getContext();
        if (context == null) return;

        int platform = AdManager.getInstance().detectPlatform(context);
        // Platform 0 is the one OxLogger labels MAX; on any other platform no keywords are set.
        if (platform != 0) {
            return;
        }

        // The day check must run first, so that the reset level and the newDay flag are in place
        // when applyKeywords picks the user group.
        boolean newDay = checkDailyReset(context);
        applyKeywords(context, newDay);
    }

    public void init(@NonNull Context context) {
        if (initialized) return;

        SharedPreferences prefs = context.getSharedPreferences("OxSDK_keywords_and_user_properties", Context.MODE_PRIVATE);
        loadKeywords(prefs);
        initialized = true;
    }

    public void setLtvUserProperty(Context context, @NonNull String regValue) {
        // Sets a Firebase Analytics user property, separate from the AppLovin keywords.
        FirebaseAnalytics.getInstance(context).setUserProperty("lt_ad_value", regValue);
        OxLogger.debug("Setting Analytics User Property:lt_ad_value," + regValue);
    }


    public final void applyKeywords(@NonNull Context context, boolean newDay) {
        List<String> keywords = AdsCacheManager.getBaseKeywords();
        // 用户价值分层
        if (hasFlag(4)) {
            StringBuilder sb = new StringBuilder("UserGroup:");
            switch (dailyLevel) {
                case 0: {
                    // On the first refresh of a new day, level 0 is reported as Medium; later
                    // refreshes that same day report Low until the level is raised.
                    sb.append(newDay ? "Medium" : "Low");
                    break;
                }
                case 1: {
                    sb.append("Medium");
                    break;
                }
                case 2: {
                    sb.append("High");
                    break;
                }
                default: {
                    sb.append("unknown");
                }
            }
            keywords.add(sb.toString());
        }
        //阈值判断深层/浅层用户
        if (deepUser && hasFlag(8)) {
            keywords.add("DepthUser:true");
        }

        //LTV分层开关
        if (hasFlag(16)) {
            double reg = AdLtvTracker.getLtvValue();
            double medium=AdsCacheManager.getMediumLtvThreshold();
            double high=AdsCacheManager.getHighLtvThreshold();
            // The thresholds must rise strictly, or no LTV keyword is added. With medium 0.5 and
            // high 1.0, a value of 0.7 gives LTV_Medium, and exactly 1.0 gives LTV_High because
            // each boundary belongs to the upper tier.
            if (medium>=high) {
                OxLogger.error("High ltv should be bigger than medium ltv");
            } else {
                StringBuilder sb = new StringBuilder("LTV:");
                if (reg < medium) sb.append("LTV_Low");
                else if (reg < high) sb.append("LTV_Medium");
                else sb.append("LTV_High");
                keywords.add(sb.toString());
            }
        }


        //最终给applovin加上所有的keywords
        AppLovinSdk.getInstance(context).getTargetingData().setKeywords(keywords);
    }

    public final void loadKeywords(SharedPreferences prefs) {
        String result = prefs.getString("keywords_json", null);
        if (!TextUtils.isEmpty(result)) {
            OxLogger.debug("Applovin Keywords Initialize:" + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Missing keys keep their current values; malformed JSON leaves both unchanged
                // after printing the stack trace.
                if (jsonObject.has("daily_level")) dailyLevel = jsonObject.getInt("daily_level");
                if (jsonObject.has("deep_user")) deepUser = jsonObject.getBoolean("deep_user");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when every bit of flag is set. With flags 20 (16+4), hasFlag(4) and hasFlag(16)
     * are true and hasFlag(8) is false.
     */
    public final boolean hasFlag(int flag) {
        return (AdsCacheManager.getKeywordFlags() & flag) == flag;
    }


    public void setDailyLevel(int newLevel) {
        // An unchanged level skips the preference write.
        if (newLevel == dailyLevel) return;
        dailyLevel = newLevel;
        saveKeywords();
    }

    /**
     * @return 是否为新一天
     */
    public final boolean checkDailyReset(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OxSDK_keywords_and_user_properties", Context.MODE_PRIVATE);
        // Whole days since the epoch in UTC, by integer division; for example, 86,400,000 ms gives
        // day 1.
        long now = System.currentTimeMillis() / 1000 / 60 / 60 / 24;
        // The default 0 makes the first run count as a new day.
        long lastDay = prefs.getLong("last_load_timestamp", 0);

        if (lastDay != now) {
            setDailyLevel(0);
            prefs.edit().putLong("last_load_timestamp", now).apply();
            return true;
        }
        return false;
    }

    public final void saveKeywords() {
        Context context = AdManager.getInstance().getContext();
        // Without a context the change stays in memory only and is not saved.
        if (context == null) return;

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("daily_level", dailyLevel);
            jsonObject.put("deep_user", deepUser);
            String result = jsonObject.toString();
            SharedPreferences prefs = context.getSharedPreferences("OxSDK_keywords_and_user_properties", Context.MODE_PRIVATE);
            prefs.edit().putString("keywords_json", result).apply();
            OxLogger.debug("Applovin Keywords Changing:" + result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
