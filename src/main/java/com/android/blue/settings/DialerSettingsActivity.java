/*
 * Settings screen for message popups, notifications and vibration, with links to the display and
 * sound sub-screens and to subscription management. Switch states are read from and written to the
 * default SharedPreferences through the static getters and setters, which any Context can call.
 * onCreate inflates the layout, wires the switches and links in init, and then styles the toolbar.
 * The activity also receives phone-permission results for request code 1 and checks those
 * permissions again when an activity started with request code 20 returns, logging analytics
 * events in both cases.
 */
package com.android.blue.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.premium.PremiumPrefs;

import caller.id.phone.number.block.R;

import app.util3.IntentFactory;
import com.android.blue.commons.theme.ThemeManager;

import java.util.List;

import common.Analytics;
import common.PreferenceHelper;

import permission.PermissionUtils;

import toast.ToastHelper;

public class DialerSettingsActivity extends AppCompatActivity implements PermissionUtils.PermissionCallbacks {

    private Toolbar toolbar;
    private TextView titleView;

    protected ActionBar actionBar;

    private TextView displayOptionView;
    private TextView soundVibrationView;

    private SwitchCompat popupSwitch;
    private SwitchCompat notificationSwitch;
    private SwitchCompat vibrateSwitch;

    /**
     * Each setter writes one boolean with apply(). That updates the in-memory preferences at once
     * and persists them in the background, so a getter called right after sees the new value.
     */
    public static void setNotificationsEnabled(boolean enabled, Context ctx) {
        SharedPreferences.Editor prefs =
                PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        prefs.putBoolean("pref_key_enable_notifications_bk", enabled);
        prefs.apply();
    }

    public static void setPopupEnabled(boolean enabled, Context ctx) {
        SharedPreferences.Editor prefs =
                PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        prefs.putBoolean("pref_key_enable_popup_bk", enabled);
        prefs.apply();
    }

    public static void setVibrateEnabled(boolean enabled, Context ctx) {
        SharedPreferences.Editor prefs =
                PreferenceManager.getDefaultSharedPreferences(ctx).edit();
        prefs.putBoolean("pref_key_vibrate", enabled);
        prefs.apply();
    }

    /**
     * These are the defaults when a key was never written: notifications and popups on, vibration
     * off. The keys must match the setters' keys exactly.
     */
    public static boolean isNotificationsEnabled(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("pref_key_enable_notifications_bk", true);
    }

    public static boolean isPopupEnabled(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("pref_key_enable_popup_bk", true);
    }

    public static boolean isVibrateEnabled(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("pref_key_vibrate", false);
    }

    /**
     * If the subscription intent cannot start, for example because no app handles it, the
     * exception is swallowed so the click cannot crash the screen. The analytics event is logged
     * either way.
     */
    private void onManageSubscriptionClick(View v) {

        try {
            startActivity(IntentFactory.newSubscriptionIntent(getPackageName(), PremiumPrefs.getProductId()));
        } catch (Exception e) {
            // Ignore
        }

        Analytics.logEvent(this, "manage_subscription_click");
    }

    /**
     * Same toolbar styling as the display-options screen, but with the dialer settings title. The
     * navigation icon is set before it is tinted, because tinting needs a non-null icon.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.setting_app_bar);
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            Drawable topBgDrawable = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "msg_top_bar_bg");
            if (topBgDrawable != null) {
                toolbar.setBackground(topBgDrawable);
            }
        }

        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.dialer_settings_label);

        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            int color = ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(), "color_nav_bar");
            titleView.setTextColor(color);
            toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            toolbar.getNavigationIcon().clearColorFilter();
        }

    }

    private void init(){
        popupSwitch = findViewById(R.id.sms_pop);
        // Each switch gets its stored state before its listener is attached, so loading the screen
        // does not write the preference back.
        popupSwitch.setChecked(isPopupEnabled(this));
        popupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                setPopupEnabled(b, DialerSettingsActivity.this);
            }
        });
        notificationSwitch = findViewById(R.id.sms_notify);
        vibrateSwitch = findViewById(R.id.sms_vibrate);

        boolean isNotificationEnabled = DialerSettingsActivity.isNotificationsEnabled(this);

        notificationSwitch.setChecked(isNotificationEnabled);
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DialerSettingsActivity.setNotificationsEnabled(b, DialerSettingsActivity.this);
                // Vibration only applies while notifications are on, so its switch is enabled and
                // disabled together with the notification switch, both here and at load below.
                vibrateSwitch.setEnabled(b);
            }
        });

        View svLayout = findViewById(R.id.sms_vibrate_layout);

        boolean isVibrateEnable = DialerSettingsActivity.isVibrateEnabled(this);
        vibrateSwitch.setChecked(isVibrateEnable);
        // The switch is greyed out at load when notifications are off. Its checked state is kept,
        // so turning notifications back on restores it.
        vibrateSwitch.setEnabled(isNotificationEnabled);
        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DialerSettingsActivity.setVibrateEnabled(b, DialerSettingsActivity.this);
            }
        });

        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // On a device without a vibrator the whole vibrate row is hidden; the switch still exists
        // and keeps its listener.
        if (v == null || !v.hasVibrator()) {
            svLayout.setVisibility(View.GONE);
        }

        displayOptionView = findViewById(R.id.display_option);
        soundVibrationView = findViewById(R.id.sound_vibration);

        // Sub-screens open through explicit intents. A launch failure is only printed, and the
        // user stays on this screen.
        displayOptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(DialerSettingsActivity.this, DialerDisplayOptionActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        soundVibrationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(DialerSettingsActivity.this, DialerSoundVibrationActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.tv_manage_subscription).setOnClickListener(this::onManageSubscriptionClick);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 1 is the phone-permission request. The full phone permission set is checked
        // again, so the event is logged only once every phone permission is held.
        switch (requestCode) {
            case 1:
                if (PermissionUtils.hasPermissions(getApplicationContext(), PermissionUtils.getPhonePermissions())) {
                    Analytics.logEvent(getApplicationContext(), "permission_phone_got");
                }
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // For request code 1, every denial shows a failure toast and logs a refusal event. A
        // permanent denial first writes true for pref_phone_key through PreferenceHelper, shows an
        // explanation message and logs a settings-page event.
        switch (requestCode) {
            case 1:
                if (PermissionUtils.isPermanentlyDenied(this, perms)) {
                    PreferenceHelper.putBoolean(getApplicationContext(), "caller_id_new_pref", "pref_phone_key", Boolean.TRUE);
                    PermissionUtils.showMessage(this, getString(R.string.request_permission_phone_denied));
                    Analytics.logEvent(getApplicationContext(), "launch_setting_page_phone");
                }

                ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.request_permission_phone_failed));
                Analytics.logEvent(getApplicationContext(), "permission_phone_refuse");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When an activity started with request code 20 returns, phone permissions are read again
        // instead of relying on resultCode, and the grant is logged.
        switch (requestCode) {
            case 20:
                if (PermissionUtils.hasPermissions(getApplicationContext(), PermissionUtils.getPhonePermissions())) {
                    Analytics.logEvent(getApplicationContext(), "permission_phone_got");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout);
        // init runs before setupToolbar. Both need the layout set just above, and neither depends
        // on the other.
        init();
        setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The raw result goes to PermissionUtils with this activity as the PermissionCallbacks,
        // which can then call back onPermissionsGranted or onPermissionsDenied.
        PermissionUtils.handlePermissionResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up triggers onBackPressed. Other items return false without calling super.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return false;
    }

}
