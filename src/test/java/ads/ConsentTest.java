package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.adsdk.android.ads.gdpr.custom.CustomConsentActivity;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.AdManager;
import caller.id.phone.number.block.R;
import gdpr.GdprTool;

/**
 * The consent flow as the main screen (initManager, then showDialog) and About (privacy row:
 * showDialog forced) drive it with the MAX tool, for a user AppLovin reports as subject to GDPR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ConsentTest.ShadowAppLovinSdk.class)
public class ConsentTest {

    /** AppLovin's server would answer this; here the user is in the GDPR region. */
    @Implements(AppLovinSdk.class)
    public static class ShadowAppLovinSdk {
        @Implementation
        protected AppLovinSdkConfiguration getConfiguration() {
            return new AppLovinSdkConfiguration() {
                @Override
                public String getCountryCode() {
                    return "de";
                }

                @Override
                public ConsentDialogState getConsentDialogState() {
                    return ConsentDialogState.APPLIES;
                }
            };
        }
    }

    private Activity main;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        main = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.getInstance().initialize(main, null);
    }

    private SharedPreferences consentPrefs() {
        return main.getSharedPreferences("oxsdk_preferences", Context.MODE_PRIVATE);
    }

    @Test
    public void mainScreenAsksAcceptIsStoredAndAboutOpensTheOptions() {
        List<Boolean> results = new ArrayList<>();
        AtomicInteger dismissed = new AtomicInteger();
        GdprManager.INSTANCE.initManager(main, GdprTool.MAX, "https://privacy.example/privacypolicy.html", results::add);
        // MAX reports its start: MaxAdSdk hands the context on.
        GdprManager.INSTANCE.attachContext(main);
        assertEquals(List.of(true), results);

        assertTrue(GdprManager.INSTANCE.showDialog(main, false, dismissed::incrementAndGet));
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomConsentActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals(0, privacy.getIntExtra("target_ui", -1));

        ActivityController<CustomConsentActivity> screen = Robolectric.buildActivity(CustomConsentActivity.class, privacy).setup();
        // A rotation recreates the screen: nothing is stored and nobody hears of a close.
        screen.recreate();
        assertFalse(consentPrefs().contains("pref_custom_consent_string"));
        assertEquals(0, dismissed.get());
        screen.get().findViewById(R.id.oxsdk_consent_privacy_accept).performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        assertEquals(1, consentPrefs().getInt("pref_custom_consent_string", -1));
        assertEquals(1, dismissed.get());
        assertTrue(main.getSharedPreferences("OxSdk_pref_unity_ads_gdpr", Context.MODE_PRIVATE).getBoolean("has_set", false));

        // About shows its privacy row, and the row opens the options screen.
        assertTrue(GdprManager.INSTANCE.isConsentAvailable());
        assertTrue(GdprManager.INSTANCE.showDialog(main, true, null));
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("target_ui", -1));
    }

    @Test
    public void backWithoutAChoiceStoresNone() {
        ActivityController<CustomConsentActivity> screen = Robolectric.buildActivity(CustomConsentActivity.class,
                CustomConsentActivity.createCustomOptionsIntent(main)).setup();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals(-1, consentPrefs().getInt("pref_custom_consent_string", 5));
    }
}
