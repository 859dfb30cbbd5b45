/*
 * Keeps a toolbar's title and menu in step with a normal, edit or empty mode. setMode records the
 * mode and adjusts the title and state. It then hides every menu item, shows only the ids listed
 * for that mode, and asks the subclass to refresh.
 */
package com.android.blue.messages.sms.ui;

import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import android.app.Activity;
import androidx.appcompat.widget.Toolbar;

import app.theme.ThemeManager2;
import app.ui.style.StorageDirs;

/**
 * Toolbar helper that shows the title and the menu items belonging to the current mode.
 */

public abstract class ToolbarActionMode implements ThemeManager2.ThemeListener, OptionChangeListener {

  /**
   * Normal mode sets 1 and empty mode sets 0; edit mode keeps whatever onIndexChanged last stored.
   */
  protected int state = 0;

  protected Activity activity;
  protected ActionBar actionBar;
  protected Toolbar toolbar;
  protected TextView titleView;
  protected StorageDirs.ToolbarMode mode;
  protected Menu menu;

  public int[] editMenuIds;
  public int[] normalMenuIds;

  public ToolbarActionMode(Activity activity) {
    this.activity = activity;
    // setMode dereferences titleView, so initToolbar must assign it; it runs before subclass field
    // initializers.
    initToolbar();
    setMode(StorageDirs.ToolbarMode.normal);
  }

  protected abstract void initToolbar();

  private void updateMenuItems() {
    hideAllMenuItems();

    int[] idsToShow = null;
    // Empty mode has no case, so idsToShow stays null and every item stays hidden.
    switch (mode) {
      case normal:
        idsToShow = normalMenuIds;
        break;
      case edit:
        idsToShow = editMenuIds;
        break;
    }

    showMenuItems(idsToShow);
  }

  private void hideAllMenuItems() {
    if (menu != null) {
      for (int i = 0; i < menu.size(); i++) {
        menu.getItem(i).setVisible(false);
      }
    }
  }

  private void showMenuItems(int[] itemIds) {
    if (menu != null && itemIds != null) {
      for (int id : itemIds) {
        setMenuItemVisible(id, true);
      }
    }
  }

  protected abstract void setMenuItemVisible(int id, boolean visible);

  protected abstract void refreshToolbar();

  @Override
  public void onFirstFlagChanged(boolean isPro) {
  }

  @Override
  public void onSecondFlagChanged(boolean themeChanged) {
  }

  @Override
  public void onIndexChanged(int tab) {
    // Re-applying the mode overwrites this with 1 in normal mode and 0 in empty mode; only in edit
    // mode does the tab index survive.
    state = tab;
    setMode(mode);
  }

  public void setMenu(Menu menu) {
    this.menu = menu;
    updateMenuItems();
  }


  public StorageDirs.ToolbarMode getMode() {
    return mode;
  }

  /**
   * Returns false when it left edit mode and true when there was nothing to leave.
   */
  public boolean exitEditMode() {
    if (mode == StorageDirs.ToolbarMode.edit) {
      setMode(StorageDirs.ToolbarMode.normal);
      return false;
    } else {
      return true;
    }
  }

  /**
   * Unlike setMenu, this stores the menu without changing item visibility.
   */
  public void bindMenu(Menu menu) {
    this.menu = menu;
  }

  public void setMode(StorageDirs.ToolbarMode mode) {
    this.mode = mode;

    switch (mode) {
      case edit:
        titleView.setVisibility(View.GONE);
        break;
      case normal:
        state = 1;
        titleView.setVisibility(View.VISIBLE);
        break;
      case empty:
        state = 0;
        titleView.setVisibility(View.VISIBLE);
        break;
    }

    updateMenuItems();
    refreshToolbar();

  }
}
