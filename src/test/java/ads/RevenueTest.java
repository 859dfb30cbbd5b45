package ads;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.ads.AdManager;

/**
 * Each paid impression adds to the day's total (micros), to the lifetime value, and to the
 * tROAS accumulator, which reports and clears itself once it reaches 0.01 USD.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RevenueTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        AdsTestSupport.storeMediation(app, 1);
        AdManager.getInstance().initialize(app, null);
    }

    @Test
    public void impressionsAddUpPerDayAndForLife() {
        SharedPreferences troas = PreferenceManager.getDefaultSharedPreferences(app);
        SharedPreferences day = app.getSharedPreferences("MavlADSDK_sp", Context.MODE_PRIVATE);
        SharedPreferences ltv = app.getSharedPreferences("OxSDK_ad_ltv", Context.MODE_PRIVATE);

        AdRevenueTracker.trackAdMobRevenue("unit", "native", "stand-in", new AdValue(0, "USD", 4000), "CI_N_CallResult");
        AdRevenueTracker.trackAdMobRevenue("unit", "native", "stand-in", new AdValue(0, "USD", 4000), "CI_N_CallResult");
        assertEquals(0.008f, troas.getFloat("pref_TaichiTroasCache", -1), 1e-6);

        AdRevenueTracker.trackAdMobRevenue("unit", "native", "stand-in", new AdValue(0, "USD", 4000), "CI_N_CallResult");
        assertEquals(0f, troas.getFloat("pref_TaichiTroasCache", -1), 0);
        assertEquals(12000, day.getLong("pref_iaa_value", -1));
        assertEquals(0.012f, ltv.getFloat("pref_key_ad_ltv", -1), 1e-6);
    }
}
