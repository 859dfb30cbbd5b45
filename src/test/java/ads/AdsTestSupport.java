package ads;

import android.content.Context;

import java.lang.reflect.Field;

import app.ads.AdManager;
import cache.AdsCacheManager;

/** Resets the ad singletons between tests (Robolectric keeps statics across tests) and picks the mediation. */
final class AdsTestSupport {
    private AdsTestSupport() {}

    static void reset() throws Exception {
        Field f = AdManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        MaxAdSdk.instance = null;
        AdMobInitializer.instance = null;
        KeywordsManager.instance = null;
        CoreLevelManager.instance = null;
        CustomConsentManager.instance = null;
        GdprManager.INSTANCE.setManager(null);
        AdsCacheManager.reset();
    }

    /** What the stored setting says: 0 AppLovin MAX, 1 AdMob. */
    static void storeMediation(Context context, int platform) {
        context.getSharedPreferences("OxSDK_switchMediation", Context.MODE_PRIVATE)
                .edit().putInt("mediationTypeKey", platform).commit();
    }
}
