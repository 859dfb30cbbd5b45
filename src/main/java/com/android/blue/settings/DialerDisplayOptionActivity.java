/*
 * Settings screen that hosts DisplaySettingsFragment under a themed toolbar with a back arrow.
 * onCreate inflates the layout, adds the fragment only on first creation, and then styles the
 * toolbar.
 */
package com.android.blue.settings;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.ThemeManager;

import settings.display.DisplaySettingsFragment;

public class DialerDisplayOptionActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView titleView;

    protected ActionBar actionBar;

    /**
     * When an external theme is active, its background drawable and nav-bar colour replace the
     * defaults. If the drawable is missing, the layout's own background stays.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.setting_app_bar);
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            Drawable topBgDrawable = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "msg_top_bar_bg");
            if (topBgDrawable != null) {
                toolbar.setBackground(topBgDrawable);
            }
        }

        // This must come before getSupportActionBar so that the returned bar is backed by this
        // toolbar. The stock title is hidden because titleView carries the title instead.
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        // The icon is set before the tint below, because getNavigationIcon would return null
        // without it.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.display_options_title);

        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            int color = ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(), "color_nav_bar");
            titleView.setTextColor(color);
            toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            toolbar.getNavigationIcon().clearColorFilter();
        }

    }

    private void init(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DisplaySettingsFragment displaySettingsFragment = new DisplaySettingsFragment();
        transaction.add(R.id.display_option_frame, displaySettingsFragment);
        transaction.commit();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because init and setupToolbar both look up views in it.
        setContentView(R.layout.activity_display_option);
        // After recreation the FragmentManager restores the fragment it already holds, so adding
        // it again would stack a second copy.
        if (savedInstanceState == null) init();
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

    /**
     * Up is mapped to onBackPressed. Any other item returns false without calling super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return false;
    }

}
