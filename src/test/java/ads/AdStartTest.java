package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

import app.ads.AdManager;

/** The start-up calls of DialerApplication initialise the ad SDK the stored setting picks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private void startLikeDialerApplication(AtomicBoolean done) {
        AdManager.getInstance().setStatus(0);
        AdManager.getInstance().initialize(app, () -> done.set(true));
        AdManager.getInstance().setDebugMode(false);
    }

    @Test
    public void storedAdMobSettingInitialisesAdMob() {
        AdsTestSupport.storeMediation(app, 1);
        AtomicBoolean done = new AtomicBoolean();
        startLikeDialerApplication(done);

        assertTrue(done.get());
        assertTrue(AdManager.getInstance().isReady());
        assertTrue(AdMobInitializer.getInstance().isReady());
        assertFalse(MaxAdSdk.getInstance().isReady());
        assertTrue(CoreLevelManager.getInstance().initialized);
        assertTrue(KeywordsManager.getInstance().initialized);
    }

    @Test
    public void defaultSettingStartsMaxAndAnUnknownOneFails() {
        AtomicBoolean done = new AtomicBoolean();
        startLikeDialerApplication(done);
        // MAX was chosen and started (it never completes here: no SDK key, no network).
        assertSame(app, MaxAdSdk.getInstance().appContext);
        assertEquals("max", AppLovinSdk.getInstance(app).getMediationProvider());
        assertFalse(AdMobInitializer.getInstance().isReady());

        AdsTestSupport.storeMediation(app, 2);
        try {
            AdManager.getInstance().initialize(app, null);
            fail("platform 2 is not known");
        } catch (IllegalArgumentException expected) {
        }
    }
}
