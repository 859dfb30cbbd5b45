package themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.welveren.lockscreen.activity.LockScreenActivity;
import com.welveren.lockscreen.fragment.ChargingLockerSettingsFragment;
import com.welveren.lockscreen.service.LockScreenService;
import com.welveren.lockscreen.util.BatteryUtil;

import app.util3.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The charging lock screen, switched on in its settings, comes up when the charger is plugged in. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    private static void switchLockerOn() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ChargingLockerSettingsFragment settings = new ChargingLockerSettingsFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference(LockScreenService.PREFS_KEY_LOCK_SCREEN_ENABLE);
        if (box.getOnPreferenceChangeListener().onPreferenceChange(box, true)) {
            box.setChecked(true);
        }
    }

    /** Starts the service as the app does, and plugs in the charger. */
    private static Intent plugIn() {
        AppUtils.startServices(Themes.app());
        Intent start = shadowOf(Themes.app()).getNextStartedService();
        Robolectric.buildService(LockScreenService.class, start).create().startCommand(0, 1);
        shadowOf(Themes.app()).clearNextStartedActivities();
        Themes.app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        Themes.idle();
        return shadowOf(Themes.app()).getNextStartedActivity();
    }

    @Test
    public void withTheLockerOnPluggingInTheChargerShowsTheLockScreen() {
        switchLockerOn();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(Themes.app())
                .getBoolean(LockScreenService.PREFS_KEY_LOCK_SCREEN_ENABLE, false));

        Intent shown = plugIn();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        Themes.app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC));
        Themes.idle();
        assertEquals("40%", ((TextView) lock.findViewById(R.id.lock_screen_battery)).getText().toString());
        assertEquals("Full in 1h 46min", ((TextView) lock.findViewById(R.id.lock_screen_estimate)).getText().toString());
        Themes.app().sendBroadcast(new Intent(LockScreenService.ACTION_UNLOCK));
        Themes.idle();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void thereIsNoLockScreenWhenOffForAPaidUserOrBehindASecureLock() {
        assertNull(plugIn());

        switchLockerOn();
        PreferenceManager.getDefaultSharedPreferences(Themes.app()).edit().putBoolean("pref_subs_user", true).commit();
        assertNull(plugIn());

        PreferenceManager.getDefaultSharedPreferences(Themes.app()).edit().putBoolean("pref_subs_user", false).commit();
        shadowOf((KeyguardManager) Themes.app().getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        assertNull(plugIn());
    }

    @Test
    public void theBatteryEstimatesFollowThePlugAndTheLevel() {
        Context context = Themes.app();
        assertEquals("3h 50min", BatteryUtil.getChargeFullTimeStr(context, 40, BatteryManager.BATTERY_PLUGGED_USB));
        assertEquals("0h 0min", BatteryUtil.getChargeFullTimeStr(context, 100, BatteryManager.BATTERY_PLUGGED_AC));
        assertEquals("10h 43min", BatteryUtil.avilableTimeStr(context, 50, 100));
    }
}
