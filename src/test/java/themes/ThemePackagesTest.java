package themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.blue.DialtactsActivity;
import com.android.blue.commons.theme.ThemeManagerNew;
import com.android.blue.service.InterceptBlockPhoneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** Theme packages added / removed while the blocking service runs; a theme app applies itself. */
@RunWith(RobolectricTestRunner.class)
public class ThemePackagesTest {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Themes.app());
    }

    private static Intent packageEvent(String action, String pkg) {
        return new Intent(action, Uri.fromParts("package", pkg, null));
    }

    private static Intent lastThemeChanged() {
        List<Intent> sent = shadowOf(Themes.app()).getBroadcastIntents();
        Intent last = null;
        for (Intent intent : sent) {
            if ("com.android.blue_THEME_CHANGED".equals(intent.getAction())) {
                last = intent;
            }
        }
        return last;
    }

    @Test
    public void installingAndRemovingAThemePackageIsTrackedAndAnnounced() {
        Robolectric.buildService(InterceptBlockPhoneService.class).create();
        Themes.installTheme(Themes.OCEAN, "Ocean", Collections.emptyMap(),
                Collections.singletonMap("callerid_preview_img", Color.BLUE));

        Themes.app().sendBroadcast(packageEvent(Intent.ACTION_PACKAGE_ADDED, Themes.OCEAN));
        Themes.idle();
        assertEquals(Themes.OCEAN + ",", prefs().getString("theme_pkgs_installed", ""));
        assertEquals(Themes.OCEAN, lastThemeChanged().getStringExtra("theme_pkg"));

        prefs().edit().putString("theme_pkg", Themes.OCEAN).putString("theme_name", "Ocean").commit();
        shadowOf(Themes.app().getPackageManager()).removePackage(Themes.OCEAN);
        shadowOf(Themes.app()).clearBroadcastIntents();
        Themes.app().sendBroadcast(packageEvent(Intent.ACTION_PACKAGE_REMOVED, Themes.OCEAN));
        Themes.idle();
        assertEquals("", prefs().getString("theme_pkgs_installed", "?"));
        assertEquals("", com.android.blue.commons.theme.ThemeManager.getsInstance(Themes.app()).getThemePkg());
        assertEquals("Default", prefs().getString("theme_name", "")); // the Default cell is the selected one
        assertEquals(Themes.OCEAN, lastThemeChanged().getStringExtra("theme_pkg"));
    }

    @Test
    public void otherPackagesAreNotThemesButTheAppsOwnUpdateRestartsTheService() {
        Robolectric.buildService(InterceptBlockPhoneService.class).create();
        shadowOf(Themes.app()).clearStartedServices();

        Themes.app().sendBroadcast(packageEvent(Intent.ACTION_PACKAGE_ADDED, "com.example.game"));
        Themes.idle();
        assertNull(lastThemeChanged());
        assertEquals("", prefs().getString("theme_pkgs_installed", ""));

        Themes.app().sendBroadcast(packageEvent(Intent.ACTION_PACKAGE_REPLACED, Themes.app().getPackageName()));
        Themes.idle();
        Intent started = shadowOf(Themes.app()).getNextStartedService();
        assertEquals(InterceptBlockPhoneService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void anInstalledThemeAppAppliesItselfAndTheMainScreenOpens() {
        Themes.installTheme(Themes.OCEAN, "Ocean", Collections.emptyMap(), Collections.emptyMap());
        Intent apply = new Intent().setClassName(Themes.app(), ThemeManagerNew.class.getName())
                .putExtra("caller.id.phone.number.block.ApplyTheme", Themes.OCEAN);
        ThemeManagerNew activity = Robolectric.buildActivity(ThemeManagerNew.class, apply).setup().get();

        assertEquals(Themes.OCEAN, prefs().getString("theme_pkg", ""));
        assertEquals("Ocean", prefs().getString("theme_name", ""));
        assertEquals(Themes.OCEAN, prefs().getString("keyboard_theme_pkg", ""));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialtactsActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("from_theme_apply", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPackageThatIsNotAnInstalledThemeIsNotApplied() {
        Themes.installTheme("com.example.game", "Game", Collections.emptyMap(), Collections.emptyMap());
        for (String pkg : new String[]{"com.example.game", Themes.OCEAN}) {
            Intent apply = new Intent().setClassName(Themes.app(), ThemeManagerNew.class.getName())
                    .putExtra("caller.id.phone.number.block.ApplyTheme", pkg);
            ThemeManagerNew activity = Robolectric.buildActivity(ThemeManagerNew.class, apply).setup().get();
            assertFalse(activity.isFinishing());
            assertEquals("", prefs().getString("theme_pkg", ""));
        }
    }
}
