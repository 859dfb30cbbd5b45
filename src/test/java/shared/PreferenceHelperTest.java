package shared;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.premium.PremiumPrefs;
import common.PreferenceHelper;

/**
 * The screens write and read the same values through PreferenceHelper under different call
 * shapes; each pair must meet in one store.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PreferenceHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void permanentDenialFlagWrittenBySettingsIsReadByTheMainScreen() {
        // DialerSettingsActivity.onPermissionsDenied writes it; DialtactsActivity's dialpad button reads it.
        assertFalse((Boolean) PreferenceHelper.getNamedValue(context, "caller_id_new_pref", "pref_phone_key", false));
        PreferenceHelper.putBoolean(context, "caller_id_new_pref", "pref_phone_key", Boolean.TRUE);
        assertTrue((Boolean) PreferenceHelper.getNamedValue(context, "caller_id_new_pref", "pref_phone_key", false));

        // AllContactsFragment (blocking) writes the contacts flag; ContactsListActivity reads it.
        PreferenceHelper.putPreference(context, "caller_id_new_pref", "pref_contact_key", Boolean.TRUE);
        assertTrue((Boolean) PreferenceHelper.get(context, "caller_id_new_pref", "pref_contact_key", Boolean.FALSE));
        // A named-file value is not a default-store value.
        assertFalse((Boolean) PreferenceHelper.get(context, "pref_contact_key", Boolean.FALSE));
    }

    @Test
    public void purchaseFlagsWrittenByTheMainScreenAreThoseThatPremiumPrefsReads() {
        // DialtactsActivity.onPurchasesUpdated stores the subscription with putValue; the ad gates
        // read it through PremiumPrefs from the default preferences.
        assertFalse(PremiumPrefs.isAdsRemoved(context));
        PreferenceHelper.putValue(context, "caller_id_new_pref", "pref_subs_user", true);
        assertFalse(PremiumPrefs.isAdsRemoved(context));
        PreferenceHelper.putValue(context, "pref_subs_user", true);
        assertTrue(PremiumPrefs.isAdsRemoved(context));
        PreferenceHelper.putValue(context, "pref_subs_user", false);
        PreferenceHelper.putValue(context, "pref_messages_premium", 1);
        assertTrue(PremiumPrefs.isAdsRemoved(context));
    }
}
