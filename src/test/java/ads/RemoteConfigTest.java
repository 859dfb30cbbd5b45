package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import app.ads.AdManager;

import app.util3.RecommendAppUtils;
import cache.AdsCacheManager;
import remoteconfig.RemoteConfigManager;

/**
 * Remote Config, fetched as the blocking service's hourly task fetches it, sets up Firebase
 * and its defaults (the fetch itself fails here: no Firebase project), and those values feed the ad
 * cache (here: the AppLovin keywords the app's LTV tier gives) and the recommended apps.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void defaultsFeedTheAdCacheAndRecommendedApps() throws Exception {
        Field instance = RemoteConfigManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        RemoteConfigManager.getInstance().fetchConfig2();

        long end = System.currentTimeMillis() + 20000;
        while (!"1".equals(RemoteConfigManager.getInstance().getConfig().getString("ad_events_level"))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        AdsCacheManager.reset();
        assertEquals(1, AdsCacheManager.getEventsLevel());
        assertEquals(28, AdsCacheManager.getKeywordFlags());
        assertEquals(2.0, AdsCacheManager.getHighLtvThreshold(), 0);

        Context app = AdManager.getInstance().getContext();
        app.getSharedPreferences("OxSDK_ad_ltv", Context.MODE_PRIVATE).edit().putFloat("pref_key_ad_ltv", 0.49f).commit();
        KeywordsManager.getInstance().refreshKeywords();
        assertEquals(Arrays.asList("UserGroup:Medium", "LTV:LTV_Low"),
                AppLovinSdk.getInstance(app).getTargetingData().getKeywords());

        assertNotNull(RecommendAppUtils.getRecommendInfos());
        assertTrue(RecommendAppUtils.getRecommendInfos().isEmpty());
    }
}
