package com.welveren.lockscreen.fragment;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import caller.id.phone.number.block.R;
import com.welveren.lockscreen.service.LockScreenService;
import common.Analytics;

/**
 * A fragment containing a charging locker settings.
 */
public class ChargingLockerSettingsFragment extends PreferenceFragment {
    /**
     * Key of the checkbox in R.xml.charging_locker_settings, the key LockScreenService reads; the
     * cast below assumes that preference exists and is a CheckBoxPreference.
     */
    private final static String KEY_ENABLE_CHARGING_LOCKER = LockScreenService.PREFS_KEY_LOCK_SCREEN_ENABLE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.charging_locker_settings);
        CheckBoxPreference enableChargingLocker = (CheckBoxPreference) findPreference(KEY_ENABLE_CHARGING_LOCKER);
        enableChargingLocker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener () {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A CheckBoxPreference always reports a Boolean here, so the cast is expected to
                // hold.
                boolean enable = ((Boolean) newValue);
                // Written at once, so the service sees the new value before the checkbox saves it.
                setLockPowerEnabled(getActivity(), enable);
                if (enable) {
                    Analytics.logEvent(getActivity(), "ENABLE_CHARGING_LOCKER");
                } else {
                    Analytics.logEvent(getActivity(), "DISABLE_CHARGING_LOCKER");
                }
                // Returning true accepts the change, so the checkbox also stores its own key.
                return true;
            }
        });
    }

    private static void setLockPowerEnabled(Context ctx, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(ctx)
                .edit()
                .putBoolean(LockScreenService.PREFS_KEY_LOCK_SCREEN_ENABLE, enabled)
                .apply();
    }
}
