package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The lists screen's banner (as ListsFragment drives it) hears a no-fill and shows nothing;
 * the custom mediation adapter, made by class name as the Google SDK makes it, starts and relays
 * an interstitial's no-fill, and refuses a configuration without an ad unit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BannerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsTestSupport.storeMediation(activity, 1);
    }

    @Test
    public void noFillReachesTheListenerAndTheContainerStaysEmpty() {
        List<String> heard = new ArrayList<>();
        LinearLayout container = new LinearLayout(activity);
        AdBanner banner = AdBanner.create(activity, "YOUR_AD_UNIT_ID");
        banner.setListener(new AdListenerAdapter() {
            @Override
            public void onAdLoaded() {
                heard.add("loaded");
                banner.attachTo(container);
            }

            @Override
            public void onAdError(String errorType, String info) {
                heard.add(errorType + ": " + info);
            }
        });
        banner.load("CI_B");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, heard.size());
        assertEquals("YOUR_AD_UNIT_ID: No fill.", heard.get(0));
        assertEquals(0, container.getChildCount());
        banner.destroy();
        assertFalse(heard.contains("loaded"));
    }

    @Test
    public void mediationAdapterByClassNameRelaysInterstitialLoads() throws Exception {
        Adapter adapter = (Adapter) Class.forName("com.adsdk.customadapters.admob.admob2admob.AdmobMediationAdapter")
                .getDeclaredConstructor().newInstance();
        List<String> heard = new ArrayList<>();
        adapter.initialize(activity, () -> heard.add("init"), new ArrayList<>());

        MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback =
                new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
                    @Override
                    public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd ad) {
                        heard.add("loaded");
                        return null;
                    }

                    @Override
                    public void onFailure(AdError error) {
                        heard.add(error.getCode() + " " + error.getMessage());
                    }
                };
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, new Bundle()), callback);
        Bundle parameters = new Bundle();
        parameters.putString("parameter", "ca-app-pub-unit");
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameters), callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("init", heard.get(0));
        assertEquals("101 Failed to load interstitial ad from Admob. Missing or invalid Placement ID.", heard.get(1));
        assertEquals("3 No fill.", heard.get(2));
        assertEquals(3, heard.size());
    }
}
