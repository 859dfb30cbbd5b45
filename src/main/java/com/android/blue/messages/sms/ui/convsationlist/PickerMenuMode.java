package com.android.blue.messages.sms.ui.convsationlist;

import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import com.android.blue.messages.sms.ui.ToolbarActionMode;

import app.theme.ThemeManager2;
import app.ui.style.MenuPrefKeys;
import app.ui.style.StorageDirs;

/**
 * Action bar of the conversation picker (layout type 5): in edit mode it shows the select-all item
 * and the number of ticked conversations.
 */
public class PickerMenuMode extends ToolbarActionMode {

    public PickerMenuMode(AppCompatActivity activity, int layoutType) {
        super(activity);
        editMenuIds = new int[]{R.id.private_select};
        normalMenuIds = new int[0];
    }

    @Override
    protected void initToolbar() {
        actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        titleView = new TextView(activity);
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(titleView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void setMenuItemVisible(int id, boolean visible) {
        MenuItem item = menu.findItem(id);
        if (item != null) {
            item.setVisible(visible);
        }
    }

    @Override
    protected void refreshToolbar() {
        if (actionBar != null) {
            actionBar.setTitle(mode == StorageDirs.ToolbarMode.edit ? String.valueOf(state) : activity.getTitle());
        }
    }

    @Override
    public void onThemeChanged() {
        if (menu != null) {
            ThemeManager2.getInstance().applyMenuThemes(menu, MenuPrefKeys.ComposeToolbarItem.values());
        }
    }
}
