/*
 * Hosts a single fragment for picking numbers to block or exclude, taken either from all contacts
 * or from the call log. onCreate reads the source, excluded mode and object type from the
 * launching intent. It then styles the toolbar from the external theme when one is active, and on
 * a first creation adds the matching fragment to the all_contact_frame container. The source is
 * kept in a static field, so it is shared by every instance and outlives this one.
 */
package com.android.blue.block;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.ThemeManager;

import app.blockui.AllContactsFragment;
import app.blockui.CallLogBlocklistFragment;

public class AddBlocklistFromAllContactOrCallLogActivity extends AppCompatActivity {
    private AllContactsFragment contactFragment = null;
    private CallLogBlocklistFragment callLogFragment = null;
    private boolean isExcludedMode = false;
    /**
     * Passed to the fragments; the intent default is 1. The call log source handles only 1, 2 and
     * 3.
     */
    private int objectType = 0;
    // 0: all contacts, 1: call log
    private static int sourceType;
    protected ActionBar actionBar;
    private Toolbar toolbar;
    private TextView titleView;

    private void setupToolbar() {
        toolbar = findViewById(R.id.setting_app_bar);
        // An external theme can supply the toolbar background; if it returns no drawable, the
        // layout's default stays.
        if (ThemeManager.getsInstance(this).isExternalTheme()) {

            Drawable drawable = ThemeManager.getsInstance(this).getDrawable(
                    ThemeManager.getsInstance(this).getThemePkg(), "msg_top_bar_bg");
            if (drawable != null) {
                toolbar.setBackground(drawable);
            }
        }
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
                    ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.setting_app_bar_title);
        // Source values other than 0 and 1 leave the title from the layout.
        if (sourceType == 0) {
            titleView.setText(R.string.activity_toolbar_title_contacts);
        } else if (sourceType == 1) {
            titleView.setText(R.string.activity_toolbar_title_calllog);
        }


        // The nav bar color from the theme tints both the title and the back arrow. Without an
        // external theme, any earlier tint on the arrow is cleared.
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            int textcolor = ThemeManager.getsInstance(this).getColor(
                    ThemeManager.getsInstance(this).getThemePkg(), "color_nav_bar");
            titleView.setTextColor(textcolor);
            toolbar.getNavigationIcon().setColorFilter(textcolor, PorterDuff.Mode.SRC_IN);
            Drawable back = ThemeManager.getsInstance(this).getDrawable(
                    ThemeManager.getsInstance(this).getThemePkg(), "msg_conversation_bg_default");
            if (back != null) {
                FrameLayout contactBilibili = (FrameLayout) findViewById(R.id.all_contact_frame);
                contactBilibili.setBackground(back);
            }
        } else {
            toolbar.getNavigationIcon().clearColorFilter();
        }
    }

    void init() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // On a new instance both fragment fields are null, so this adds a fragment. The show
        // branch runs only if init runs again on the same instance.
        if (sourceType == 0) {
            if (contactFragment == null) {
                contactFragment = new AllContactsFragment(objectType);
                fragmentTransaction.add(R.id.all_contact_frame, contactFragment);
            } else {
                fragmentTransaction.show(contactFragment);
            }
        } else if (sourceType == 1) {
            if (callLogFragment == null) {
                if (objectType == 2) {
                    // The three branches pass objectType through unchanged, together with the
                    // excluded flag.
                    callLogFragment = new CallLogBlocklistFragment(isExcludedMode, 2);
                } else if (objectType == 1) {
                    callLogFragment = new CallLogBlocklistFragment(isExcludedMode, 1);
                } else if (objectType == 3) {
                    callLogFragment = new CallLogBlocklistFragment(isExcludedMode, 3);
                }
                fragmentTransaction.add(R.id.all_contact_frame, callLogFragment);
            } else {
                fragmentTransaction.show(callLogFragment);
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.add_blocklist_all_contact);
        Intent intent = getIntent();
        if (intent != null) {
            sourceType = intent.getIntExtra("add_blocklist_infos_source",
                    0);
            isExcludedMode = intent.getBooleanExtra("is_add_excluded",
                    false);
            objectType = intent.getIntExtra("add_object_type", 1);
        }
        setupToolbar();
        // Runs only on a first creation, because after recreation the fragment manager restores
        // the fragment it already added.
        if (b == null) {
            init();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the fragment references held by this instance; the fragment manager still owns the
        // fragments themselves.
        contactFragment = null;
        callLogFragment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
