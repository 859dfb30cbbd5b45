package dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;

import caller.id.phone.number.block.R;

import com.android.blue.AboutActivity;
import com.android.blue.DialtactsActivity;
import com.android.blue.billing.BillingActivity;
import com.android.blue.settings.DialerDisplayOptionActivity;
import com.android.blue.settings.DialerSettingsActivity;
import com.android.blue.settings.DialerSoundVibrationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ads.AdSdkAdapter;
import ads.MaxAdSdk;
import app.ads.AdManager;

/** The overflow menu and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    @After
    public void forgetScreens() {
        Dialer.forgetScreens();
    }

    private static View openMenu(DialtactsActivity activity) {
        activity.getActionBar().getCustomView().findViewById(R.id.dialtacts_options_menu_button).performClick();
        PopupWindow popup = shadowOf(Dialer.app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private static String nextStarted() {
        Intent next = shadowOf(Dialer.app()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuOpensUpgradeSettingsAndAbout() {
        DialtactsActivity activity = Dialer.start().get();
        while (nextStarted() != null) { }
        View menu = openMenu(activity);
        assertTrue(Dialer.texts(menu).containsAll(java.util.List.of("Upgrade to Pro", "Settings", "About")));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.iv_pro_red_tip).getVisibility());
        menu.findViewById(R.id.menu_call_settings).performClick();
        assertEquals(DialerSettingsActivity.class.getName(), nextStarted());

        openMenu(activity).findViewById(R.id.menu_about_layout).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted());

        openMenu(activity).findViewById(R.id.pro_app).performClick();
        assertEquals(BillingActivity.class.getName(), nextStarted());
        // The red tip is gone for good once the upgrade screen was opened.
        assertEquals(View.GONE, openMenu(activity).findViewById(R.id.iv_pro_red_tip).getVisibility());
    }

    @Test
    public void aboutShowsTheVersionAndMailsFeedbackWithDeviceInfo() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version_info)).getText().toString());

        about.findViewById(R.id.email_us).performClick();
        Intent mail = shadowOf(Dialer.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(Build.MODEL) && body.contains(" / 1.0]"));

        ((Toolbar) about.findViewById(R.id.setting_app_bar)).getMenu().performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(Dialer.app()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=caller.id.phone.number.block"));
    }

    @Test
    public void theAdMediationDebuggerOpensOnlyFromTheAboutLogoLongPress() {
        // The default platform's SDK shows its mediation debugger over the activity it is handed.
        Object max = ReflectionHelpers.getField(AdManager.getInstance(), "delegate");
        assertTrue(max instanceof MaxAdSdk);
        List<Activity> attached = new ArrayList<>();
        ReflectionHelpers.setField(AdManager.getInstance(), "delegate", Proxy.newProxyInstance(
                AdSdkAdapter.class.getClassLoader(), new Class<?>[] {AdSdkAdapter.class}, (proxy, method, args) -> {
                    if (method.getName().equals("attachActivity")) {
                        attached.add((Activity) args[0]);
                        return null;
                    }
                    return method.invoke(max, args);
                }));
        Dialer.start();
        assertEquals(List.of(), attached);

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.logo).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(List.of(about), attached);
    }

    @Test
    public void settingsKeepTheirStateAndOpenDisplayOptions() {
        DialerSettingsActivity settings = Robolectric.buildActivity(DialerSettingsActivity.class).setup().get();
        SwitchCompat popup = settings.findViewById(R.id.sms_pop);
        SwitchCompat notify = settings.findViewById(R.id.sms_notify);
        SwitchCompat vibrate = settings.findViewById(R.id.sms_vibrate);
        assertTrue(popup.isChecked());
        popup.performClick();
        notify.performClick();
        assertFalse(vibrate.isEnabled());

        DialerSettingsActivity reopened = Robolectric.buildActivity(DialerSettingsActivity.class).setup().get();
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.sms_pop)).isChecked());
        assertFalse(((SwitchCompat) reopened.findViewById(R.id.sms_notify)).isChecked());
        assertFalse(reopened.findViewById(R.id.sms_vibrate).isEnabled());

        reopened.findViewById(R.id.display_option).performClick();
        Intent display = shadowOf(Dialer.app()).getNextStartedActivity();
        assertEquals(DialerDisplayOptionActivity.class.getName(), display.getComponent().getClassName());
        DialerDisplayOptionActivity options = Robolectric.buildActivity(DialerDisplayOptionActivity.class, display).setup().get();
        Fragment fragment = options.getSupportFragmentManager().findFragmentById(R.id.display_option_frame);
        assertNotNull(((PreferenceFragmentCompat) fragment).findPreference("android.contacts.SORT_ORDER"));
        assertEquals("Display options", ((TextView) options.findViewById(R.id.setting_app_bar_title)).getText().toString());

        reopened.findViewById(R.id.sound_vibration).performClick();
        Intent sound = shadowOf(Dialer.app()).getNextStartedActivity();
        assertEquals(DialerSoundVibrationActivity.class.getName(), sound.getComponent().getClassName());
        DialerSoundVibrationActivity sounds = Robolectric.buildActivity(DialerSoundVibrationActivity.class, sound).setup().get();
        Fragment soundList = sounds.getSupportFragmentManager().findFragmentById(R.id.display_option_frame);
        assertEquals("android.settings.SOUND_SETTINGS", ((PreferenceFragmentCompat) soundList)
                .findPreference("sound_settings_ringtone").getIntent().getAction());
    }
}
