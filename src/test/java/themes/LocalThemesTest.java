package themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;


import caller.id.phone.number.block.R;

import com.android.blue.DialtactsActivity;
import com.android.blue.commons.theme.LocalThemeInfo;
import com.flyco.tablayout.SegmentTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;

/** The themes tab's Local page lists the built-in and installed themes, applies and uninstalls them. */
@RunWith(RobolectricTestRunner.class)
public class LocalThemesTest {

    private static Bundle fromThemeApply() {
        Bundle extras = new Bundle();
        extras.putBoolean("from_theme_apply", true);
        return extras;
    }

    private static GridView localGrid(DialtactsActivity activity) {
        GridView grid = Themes.find(activity.getWindow().getDecorView(), R.id.themes_new, GridView.class);
        Themes.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        return grid;
    }

    @Test
    public void applyingABuiltInThemeStoresItAndReopensTheMainScreenOnTheLocalTab() {
        DialtactsActivity activity = Themes.startMain(new Intent().putExtras(fromThemeApply())).get();
        GridView grid = localGrid(activity);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Default", ((LocalThemeInfo) grid.getAdapter().getItem(0)).getName());
        assertEquals("Red", ((LocalThemeInfo) grid.getAdapter().getItem(1)).getName());

        grid.performItemClick(null, 1, 0);

        assertEquals("Red", PreferenceManager.getDefaultSharedPreferences(activity).getString("theme_name", ""));
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(activity).getString("keyboard_theme_id", ""));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialtactsActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("from_theme_apply", false));
        assertTrue(activity.isFinishing());

        DialtactsActivity again = Themes.startMain(restart).get();
        GridView grid2 = localGrid(again);
        View cell = grid2.getAdapter().getView(1, null, grid2);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.theme_selected_indicator).getVisibility());
    }

    @Test
    public void anInstalledThemePackageIsListedAndOnceAppliedItsColoursStyleTheTabs() {
        int tabColor = Color.rgb(0x12, 0x34, 0x56);
        Themes.installTheme(Themes.OCEAN, "Ocean", Collections.singletonMap("color_theme_tab", tabColor),
                Collections.singletonMap("callerid_preview_img", Color.BLUE));
        DialtactsActivity activity = Themes.startMain(new Intent().putExtras(fromThemeApply())).get();
        GridView grid = localGrid(activity);
        assertEquals(3, grid.getAdapter().getCount());
        LocalThemeInfo ocean = (LocalThemeInfo) grid.getAdapter().getItem(2);
        assertEquals(Themes.OCEAN, ocean.getPkg());
        assertEquals("Ocean", ocean.getName());

        grid.performItemClick(null, 2, 0);
        assertEquals(Themes.OCEAN, PreferenceManager.getDefaultSharedPreferences(activity).getString("theme_pkg", ""));

        DialtactsActivity again = Themes.startMain(shadowOf(activity).getNextStartedActivity()).get();
        SegmentTabLayout tabs = Themes.find(again.getWindow().getDecorView(), R.id.segmenttab, SegmentTabLayout.class);
        TextView online = tabs.getTitleView(1);
        assertEquals(tabColor, online.getCurrentTextColor());
    }

    @Test
    public void longPressOffersToUninstallOnlyAThemePackageThatIsNotInUse() {
        Map<String, Integer> none = Collections.emptyMap();
        Themes.installTheme(Themes.OCEAN, "Ocean", none, Collections.singletonMap("callerid_preview_img", Color.BLUE));
        DialtactsActivity activity = Themes.startMain(new Intent().putExtras(fromThemeApply())).get();
        GridView grid = localGrid(activity);
        AdapterView.OnItemLongClickListener longClick = grid.getOnItemLongClickListener();

        assertFalse(longClick.onItemLongClick(grid, null, 0, 0));
        assertFalse(longClick.onItemLongClick(grid, null, 1, 0));
        assertTrue(longClick.onItemLongClick(grid, null, 2, 0));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Themes.idle();

        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + Themes.OCEAN, uninstall.getDataString());
    }
}
