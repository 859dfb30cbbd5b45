package themes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import app.theme.ThemeManager2;
import app.ui.style.MenuPrefKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/** The messaging styler, built from R.xml.theme_preferences, styles rows, menus and listeners. */
@RunWith(RobolectricTestRunner.class)
public class StylerTest {
    private Context context;

    @Before
    public void freshStyler() {
        // The styler is a process singleton: each test's application builds its own.
        ReflectionHelpers.setStaticField(ThemeManager2.class, "instance", null);
        context = Themes.app();
    }

    private LinearLayout conversationRow() {
        LinearLayout row = new LinearLayout(context);
        ImageView indicator = new ImageView(context);
        indicator.setId(R.id.conversation_item_new_indicator);
        TextView from = new TextView(context);
        from.setId(R.id.from);
        row.addView(indicator);
        row.addView(from);
        return row;
    }

    @Test
    public void theBuiltInRedThemeStylesAConversationRow() {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("keyboard_theme_id", "1").commit();
        LinearLayout row = conversationRow();

        ThemeManager2.getInstance().applyViewThemesArray(row, MenuPrefKeys.ConversationItemStyle.values());

        int red = context.getColor(R.color.t_red_primary_color);
        assertEquals(new PorterDuffColorFilter(red, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row.findViewById(R.id.conversation_item_new_indicator)).getColorFilter());
        assertEquals(context.getColor(R.color.md_black_0), ((TextView) row.findViewById(R.id.from)).getCurrentTextColor());

        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ThemeManager2.getInstance().applyStatusBarTheme(activity, MenuPrefKeys.ThemeWidgetStyle.status_bar);
        assertEquals(context.getColor(R.color.t_red_primary_color_dark), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void aThemePackageColoursTheRowThroughItsNamedResources() {
        int sender = 0xff336699;
        Themes.installTheme(Themes.OCEAN, "Ocean",
                Collections.singletonMap("msg_conversation_item_from_text_color", sender), Collections.emptyMap());
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("keyboard_theme_pkg", Themes.OCEAN).commit();
        LinearLayout row = conversationRow();

        ThemeManager2.getInstance().applyViewThemesArray(row, MenuPrefKeys.ConversationItemStyle.values());

        assertEquals(sender, ((TextView) row.findViewById(R.id.from)).getCurrentTextColor());
    }

    @Test
    public void menuItemsInANestedGroupGetTheirIconsAndListenersHearARefresh() {
        PopupMenu popup = new PopupMenu(context, new TextView(context));
        for (int i = 0; i < 11; i++) {
            popup.getMenu().add("item " + i);
        }
        ThemeManager2.getInstance().applyMenuThemes(popup.getMenu(), MenuPrefKeys.ComposeToolbarItem.values());
        assertNotNull(popup.getMenu().getItem(10).getIcon());

        AtomicInteger changes = new AtomicInteger();
        ThemeManager2.getInstance().addListener(changes::incrementAndGet);
        ThemeManager2.getInstance().refresh();
        assertEquals(1, changes.get());
    }
}
