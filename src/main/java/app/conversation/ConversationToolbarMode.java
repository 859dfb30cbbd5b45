package app.conversation;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import android.app.Activity;
import androidx.appcompat.widget.Toolbar;

import caller.id.phone.number.block.R;

import com.android.blue.messages.sms.ui.ToolbarActionMode;

import app.theme.ThemeManager2;
import app.ui.style.MenuPrefKeys;
import app.ui.style.StorageDirs;

/**
 * The edit bar of the messages tab: shown while rows are being selected, with the selected count,
 * select all and delete. Items go to the given listener.
 */
public class ConversationToolbarMode extends ToolbarActionMode {

    public ConversationToolbarMode(Activity activity, Toolbar.OnMenuItemClickListener listener) {
        super(activity);
        editMenuIds = new int[]{R.id.conversation_select, R.id.conversation_delete};
        normalMenuIds = new int[0];
        toolbar.setOnMenuItemClickListener(listener);
        setMenu(toolbar.getMenu());
    }

    @Override
    protected void initToolbar() {
        toolbar = activity.findViewById(R.id.conv_edit_toolbar);
        titleView = toolbar.findViewById(R.id.conv_edit_title);
        if (toolbar.getMenu().size() == 0) {
            toolbar.inflateMenu(R.menu.conversation_edit_menu);
        }
    }

    public MenuItem findItem(int id) {
        return toolbar.getMenu().findItem(id);
    }

    @Override
    protected void setMenuItemVisible(int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    /** The bar shows only in edit mode, titled with the selected count. */
    @Override
    protected void refreshToolbar() {
        toolbar.setVisibility(mode == StorageDirs.ToolbarMode.edit ? View.VISIBLE : View.GONE);
        if (mode == StorageDirs.ToolbarMode.edit) {
            toolbar.setTitle(String.valueOf(state));
        }
    }

    @Override
    public void onThemeChanged() {
        ThemeManager2.getInstance().applyToolbarTheme(toolbar, MenuPrefKeys.ThemeWidgetStyle.toolbar_layout_menu_icon_edit);
    }
}
