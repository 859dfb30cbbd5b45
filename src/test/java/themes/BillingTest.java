package themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.blue.billing.BillingActivity;

import app.premium.PremiumPrefs;
import billing.BillingManager;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** The subscription screen and the purchase state. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Before
    public void framesOnlyWhenTheClockMoves() {
        // The yearly card's shake-and-bling animation loops for as long as the screen shows.
        ShadowChoreographer.setPaused(true);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Themes.app());
    }

    /** What the store reports to the billing client's listener for a purchase (purchaseState 0 = purchased, 4 = pending). */
    private static void storeReports(BillingActivity activity, String sku, int purchaseState) throws JSONException {
        Purchase purchase = new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + purchaseState
                + ",\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":true}", "signature");
        BillingManager manager = ReflectionHelpers.getField(activity, "billingManager");
        manager.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
    }

    @Test
    public void theScreenShowsTheDefaultPricesAndTheAppStaysUnpaid() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().pause().get(); // pause stops the looping year-plan animation
        Themes.idle();

        assertEquals("$0.99 / month", ((TextView) activity.findViewById(R.id.tv_month_price)).getText().toString());
        assertEquals("$5.99 / year", ((TextView) activity.findViewById(R.id.tv_year_price)).getText().toString());
        activity.findViewById(R.id.subs_one_month_layout).performClick();
        Themes.idle();
        assertFalse(PremiumPrefs.isAdsRemoved(activity));
        assertFalse(prefs().getBoolean("pref_subs_user", false));
    }

    @Test
    public void aMonthlySubscriptionBoughtFromTheScreenRemovesTheAdsAndRestartsTheApp() throws JSONException {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().pause().get(); // pause stops the looping year-plan animation
        activity.findViewById(R.id.subs_one_month_layout).performClick();

        storeReports(activity, "ci_1_month", 0);

        assertTrue(prefs().getBoolean("pref_subs_user", false));
        assertTrue(PremiumPrefs.isAdsRemoved(activity));
        assertEquals("ci_1_month", PremiumPrefs.getProductId());
        assertTrue(activity.isFinishing());
        assertEquals(Themes.app().getPackageName(), shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void aPendingPurchaseDoesNotCountAndTheOldOneOffPurchaseDoes() throws JSONException {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class).setup().pause().get(); // pause stops the looping year-plan animation
        storeReports(activity, "ci_1_year", 4);
        assertFalse(PremiumPrefs.isAdsRemoved(activity));

        storeReports(activity, "ci_pro_no_ads", 0);
        assertEquals(1, prefs().getInt("pref_messages_premium", 0));
        assertTrue(PremiumPrefs.isAdsRemoved(activity));
    }
}
