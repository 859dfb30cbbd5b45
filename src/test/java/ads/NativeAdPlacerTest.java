package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ad.placer.AdPlacerAdapter;
import ad.placer.AdPlacerSettings;
import ads2.NativeAdBase;
import ads2.ViewBinder;
import caller.id.phone.number.block.R;

/**
 * The messages list's ad adapter (settings as ConversationListFragment builds them) places a
 * loaded native ad at the first fixed slot, and a no-fill moves the loader on to the next slot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeAdPlacerTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdsTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsTestSupport.storeMediation(activity, 1);
    }

    /** What the ad SDK does on a fill: the ad's own callback reports the load. */
    private static void sdkReportsLoaded(NativeAdBase ad) throws Exception {
        Field f = NativeAdBase.class.getDeclaredField("adCallback");
        f.setAccessible(true);
        ((AdEventReporter) f.get(ad)).onLoaded("YOUR_AD_UNIT_ID", "CI_NB_SMS", 5, null, "stand-in", null, 0, 0, null, 0);
    }

    @Test
    public void loadedAdGoesToFirstSlotAndNoFillMovesOn() throws Exception {
        AdPlacerSettings settings = new AdPlacerSettings("YOUR_AD_UNIT_ID");
        settings.addFixedPosition(1);
        settings.addFixedPosition(5);
        settings.addFixedPosition(9);
        settings.setExtraData("CI_NB_SMS");
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 12; i++) rows.add("sms" + i);
        AdPlacerAdapter adapter = new AdPlacerAdapter(settings,
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows), activity);
        adapter.getPlacer().setViewBinder(new ViewBinder.Builder()
                .setLayoutId(R.layout.conversation_list_native_ad_layout)
                .setIconId(R.id.native_ad_icon_image)
                .setHeadlineId(R.id.native_ad_title)
                .setBodyId(R.id.native_ad_text)
                .setCallToActionId(R.id.native_ad_atc)
                .setFlags(R.id.ad_choice)
                .build());

        assertEquals(15, adapter.getCount());
        assertTrue(adapter.getItem(1) instanceof AdPlacerAdapter.AdPlaceholder);
        assertEquals("sms1", adapter.getItem(2));
        assertEquals("sms4", adapter.getItem(6));
        assertEquals("sms11", adapter.getItem(14));

        adapter.getPlacer().placeAdsInRange(0, 14);
        NativeAdBase first = adapter.getPlacer().loader.currentAd;
        sdkReportsLoaded(first);

        assertTrue(adapter.getPlacer().isAdReady(1));
        assertFalse(adapter.getPlacer().isAdReady(5));
        // The next request (slot 5) went out at once; the stand-in answers it with no fill, and the
        // loader then asks again for the slot after it.
        NativeAdBase second = adapter.getPlacer().loader.currentAd;
        assertNotSame(first, second);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getPlacer().loader.loadAttempts);
        assertFalse(adapter.getPlacer().loader.loading);
    }
}
