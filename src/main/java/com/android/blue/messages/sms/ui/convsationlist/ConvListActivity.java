/*
 * Hosts a ConvListFragment in which the user picks conversations whose contacts are added as
 * private or blocked contacts, as chosen by the intent's add_contact_type. init passes the contact
 * type to the fragment, builds a PickerMenuMode toolbar controller from the fragment's layout
 * type, and lets the fragment handle menu items. The activity registers as a theme listener and
 * applies the current theme at once. onDestroy unregisters it and detaches the controller from the
 * fragment. Lifecycle hooks report resume and pause to the analytics libraries.
 */
package com.android.blue.messages.sms.ui.convsationlist;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import caller.id.phone.number.block.R;
import app.theme.ThemeManager2;
import app.ui.style.MenuPrefKeys;
import com.android.blue.messages.sms.ui.ToolbarActionMode;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

public class ConvListActivity extends AppCompatActivity implements ThemeManager2.ThemeListener {
    private View mainView;
    private ConvListFragment optionsHandler;
    private ToolbarActionMode menuController;
    private ConvListFragment listFragment;
    private boolean toConvList;

    private boolean contactAdded;

    private int addContactType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is declared in this layout, so findFragmentById in init can return it only
        // after setContentView.
        setContentView(R.layout.add_contact_from_conv);
        init();
    }

    public void init() {
        mainView = findViewById(R.id.conv_list_main_view);

        listFragment = (ConvListFragment) getSupportFragmentManager().findFragmentById(R.id.main_contents);
        // Default 1 makes the fragment's confirmation use the blocker-contact wording; 0 selects
        // the private-contact wording.
        addContactType = getIntent().getIntExtra("add_contact_type", 1);
        listFragment.setContactType(addContactType);
        // The controller must exist before it is handed to the fragment and before the options
        // menu is created, because onCreateOptionsMenu binds the menu to it.
        menuController = new PickerMenuMode(this, listFragment.getLayoutType());
        listFragment.setPageController(menuController);
        optionsHandler = listFragment;

        toConvList = getIntent().getBooleanExtra("isToConvList", false);
        // Applies the current theme now, before registering for later theme changes.
        onThemeChanged();
        ThemeManager2.getInstance().addListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 sets the flag, and onResume clears it again.
        if (requestCode == 101) {
            contactAdded = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppEventsLogger.activateApp(this);
        // Both flags are reset on each resume, so each is handled at most once.
        if (contactAdded || toConvList) {
            contactAdded = false;
            toConvList = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onThemeChanged() {
        ThemeManager2 td = ThemeManager2.getInstance();
        td.applyThemeToView(mainView, MenuPrefKeys.ThemeWidgetStyle.compose_root_container);
        td.applyStatusBarTheme(this, MenuPrefKeys.ThemeWidgetStyle.status_bar);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the theme manager from holding this destroyed activity, and the null
        // controller drops the fragment's link to it.
        ThemeManager2.getInstance().removeListener(this);
        listFragment.setPageController(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.private_menu, menu);
        // bindMenu runs once when the menu is created, while setMenu and refreshMenu run on every
        // prepare so the controller recolors the current menu.
        menuController.bindMenu(menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menuController.setMenu(menu);
        refreshMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home: {
                if (optionsHandler != null) {
                    optionsHandler.handleMenuItem(item);
                }
                // Returning false after the fragment handles the item lets normal menu processing
                // continue.
                result = false;
                break;
            }
            case R.id.private_select: {
                if (optionsHandler != null) {
                    optionsHandler.handleMenuItem(item);
                }
                result = false;
                break;
            }
        }
        return result;
    }

    public void refreshMenu() {
        menuController.onThemeChanged();
    }
}
