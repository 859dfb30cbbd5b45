package themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Play store's install-referrer broadcast is classified and stored. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private static final String TYPE = "com.install.referrer.audiences.type";

    private static SharedPreferences referrer(String value) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(Themes.app().getPackageName());
        if (value != null) {
            intent.putExtra("referrer", value);
        }
        Themes.app().sendBroadcast(intent);
        Themes.idle();
        return PreferenceManager.getDefaultSharedPreferences(Themes.app());
    }

    @Test
    public void anOrganicPlayReferrerIsStored() {
        assertEquals(10001, referrer("utm_source%3Dgoogle-play%26utm_medium%3Dorganic").getInt(TYPE, 0));
    }

    @Test
    public void theAudienceFollowsTheCampaignValues() {
        assertEquals(10002, referrer("utm_source%3Dappcross%26utm_medium%3Drecommend").getInt(TYPE, 0));
        assertEquals(10003, referrer("campaignid%3D42%26campaigntype%3Dsearch").getInt(TYPE, 0));
        assertEquals(20000, referrer("utm_source%3Dpartner").getInt(TYPE, 0));
    }

    @Test
    public void noReferrerOrNoCampaignValueStoresNothing() {
        assertFalse(referrer(null).contains(TYPE));
        assertFalse(referrer("campaigntype%3Dsearch").contains(TYPE));
    }
}
