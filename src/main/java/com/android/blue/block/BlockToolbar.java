package com.android.blue.block;

import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import caller.id.phone.number.block.R;

/** The toolbar of a block screen: its title, and a back arrow that closes the screen. */
final class BlockToolbar {

    private BlockToolbar() {
    }

    static void setUp(AppCompatActivity activity, int titleRes) {
        Toolbar toolbar = activity.findViewById(R.id.setting_app_bar);
        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(v -> activity.finish());
        ((TextView) activity.findViewById(R.id.setting_app_bar_title)).setText(titleRes);
    }
}
