/*
 * Shows and edits the blocking-mode settings stored through PreferenceHelper. Three icons choose
 * "block_mode" (3, 4 or 5, default 3), a switch sets "is_send_msg_not_in_blacklist", and a radio
 * group sets "pref_default_msg_selected" as an index from 0 to 3. init reads each preference once
 * to set up the views, and every listener writes its value back at once. Two entries lead off the
 * screen: one finishes this activity and BlockedSettingActivity, and the other opens
 * ExcludedManagerActivity and sets whitelistOpened, which makes onDestroy call
 * BlockedSettingActivity.onActivityResult.
 */
package com.android.blue.block;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import caller.id.phone.number.block.R;

import com.safedk.android.utils.Logger;

import common.Analytics;
import common.PreferenceHelper;

public class BlockModeActivity extends AppCompatActivity implements
        View.OnClickListener {

    /**
     * Set to this in onCreate before init; the switch code reads and writes its preference through
     * it.
     */
    private Context activityContext;
    private Toolbar toolbar;
    protected ActionBar actionBar;
    private TextView titleView;
    private ImageView onlyBlacklistIcon, onlyAllowWhitelistIcon, onlyAllowWhitelistContactsIcon;
    private SwitchCompat sendMsgSwitch;
    private RadioGroup defaultMsgGroup;
    private TextView msgDescView;

    /**
     * Set when the whitelist screen is opened; onDestroy reads it to notify BlockedSettingActivity
     * and then clears it.
     */
    private boolean whitelistOpened = false;

    /**
     * Maps a stored index to its description: 0, 2 and 3 give the three msg strings and 1 gives
     * the not-in-blacklist tip. Any other value falls back to the same text as 0.
     */
    private String getBlockMsg(int select) {
        String blockMsg = getString(R.string.block_mode_block_msg_1);
        switch (select) {
            case 0:
                blockMsg = getString(R.string.block_mode_block_msg_1);
                break;
            case 1:
                blockMsg = getString(R.string.block_mode_block_not_in_blacklist_tips);
                break;
            case 2:
                blockMsg = getString(R.string.block_mode_block_msg_2);
                break;
            case 3:
                blockMsg = getString(R.string.block_mode_block_msg_3);
                break;
        }
        return blockMsg;
    }

    /**
     * Marks one of the three mode icons as selected for mode 3, 4 or 5. Any other mode leaves the
     * icons as they are.
     */
    private void updateModeIcons(int mode) {
        switch (mode) {
            case 3:
                onlyBlacklistIcon.setImageResource(R.drawable.ic_con_selected);
                onlyAllowWhitelistIcon.setImageResource(R.drawable.ic_con_unselected);
                onlyAllowWhitelistContactsIcon.setImageResource(R.drawable.ic_con_unselected);
                break;
            case 4:
                onlyBlacklistIcon.setImageResource(R.drawable.ic_con_unselected);
                onlyAllowWhitelistIcon.setImageResource(R.drawable.ic_con_selected);
                onlyAllowWhitelistContactsIcon.setImageResource(R.drawable.ic_con_unselected);
                break;
            case 5:
                onlyBlacklistIcon.setImageResource(R.drawable.ic_con_unselected);
                onlyAllowWhitelistIcon.setImageResource(R.drawable.ic_con_unselected);
                onlyAllowWhitelistContactsIcon.setImageResource(R.drawable.ic_con_selected);
                break;
        }
    }

    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.setting_app_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(16, ActionBar.DISPLAY_SHOW_CUSTOM);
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
        titleView.setText(R.string.block_setting_block_mode);
        toolbar.getNavigationIcon().clearColorFilter();
    }

    private void init() {
        findViewById(R.id.block_mode_add_blocklist).setOnClickListener(this);
        findViewById(R.id.block_mode_add_whitelist).setOnClickListener(this);
        onlyBlacklistIcon = (ImageView) findViewById(R.id.block_mode_only_blacklist);
        onlyAllowWhitelistIcon = (ImageView) findViewById(R.id.block_mode_only_allow_whitelist);
        onlyAllowWhitelistContactsIcon = (ImageView) findViewById(R.id.block_mode_only_allow_whitelist_contacts);
        sendMsgSwitch = (SwitchCompat) findViewById(R.id.block_mode_send_msg);
        defaultMsgGroup = (RadioGroup) findViewById(R.id.rg_default_msg);
        msgDescView = (TextView) findViewById(R.id.tv_msg_decs);

        // The stored index is also used as the child position in the radio group, so the group's
        // children must stay in index order. An out-of-range index gets a null child and nothing
        // is checked, while the text comes from getBlockMsg's fallback.
        int DefaultSelect = (int) PreferenceHelper.get(getApplicationContext(),
                "pref_default_msg_selected", 0);

        RadioButton rb = (RadioButton) defaultMsgGroup.getChildAt(DefaultSelect);
        msgDescView.setText(getBlockMsg(DefaultSelect));
        if (rb != null) {
            rb.setChecked(true);
        }
        // The listener is attached after the saved choice is checked, so restoring that choice
        // does not write it back.
        defaultMsgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int select = 0;
                // Maps button ids to indices: rb_msg_2 gives 1, rb_msg_3 gives 2, rb_msg_4 gives
                // 3, and any other id gives 0. The index is saved and its text shown at once.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.rb_msg_2:
                        select = 1;
                        break;
                    case R.id.rb_msg_3:
                        select = 2;
                        break;
                    case R.id.rb_msg_4:
                        select = 3;
                        break;
                }
                msgDescView.setText(getBlockMsg(select));
                PreferenceHelper.put(getApplicationContext(), "pref_default_msg_selected", select);
            }
        });
        onlyBlacklistIcon.setOnClickListener(this);
        onlyAllowWhitelistIcon.setOnClickListener(this);
        onlyAllowWhitelistContactsIcon.setOnClickListener(this);

        boolean isSendMsgSwitchOpened = (boolean) PreferenceHelper.get(activityContext,
                "is_send_msg_not_in_blacklist", false);
        sendMsgSwitch.setChecked(isSendMsgSwitchOpened);
        // The radio group is shown only when the switch starts on; otherwise it keeps the
        // visibility set in the layout.
        if (isSendMsgSwitchOpened)
            defaultMsgGroup.setVisibility(View.VISIBLE);
        sendMsgSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        PreferenceHelper
                                .put(activityContext,
                                        "is_send_msg_not_in_blacklist",
                                        isChecked);
                        sendMsgSwitch.setChecked(isChecked);
                        if (isChecked)
                            Analytics.logEvent(activityContext, "bm_reply_SMS_on");
                        if (isChecked)
                            defaultMsgGroup.setVisibility(View.VISIBLE);
                        else
                            defaultMsgGroup.setVisibility(View.GONE);
                    }
                });

        // Defaults to 3, the value the block_mode_only_blacklist icon stores.
        int currentMode = (int) PreferenceHelper.get(this, "block_mode", 3);
        updateModeIcons(currentMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes this screen and, if there is one, the BlockedSettingActivity instance
            // returned by its static getInstance.
            case R.id.block_mode_add_blocklist:
                finish();
                Activity blockerSetting = BlockedSettingActivity.getInstance();
                if (blockerSetting != null) {
                    blockerSetting.finish();
                }
                break;
            case R.id.block_mode_add_whitelist:
                // whitelistOpened is set before the start attempt, so it stays true even if
                // starting the activity throws and the exception is only printed.
                try {
                    whitelistOpened = true;
                    Intent excluded = new Intent();
                    excluded.setClass(BlockModeActivity.this,
                            ExcludedManagerActivity.class);
                    startActivitySafely(BlockModeActivity.this, excluded);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Each mode icon saves its block_mode value, updates the icons and logs an event.
            case R.id.block_mode_only_blacklist:
                PreferenceHelper.put(this, "block_mode", 3);
                updateModeIcons(3);
                Analytics.logEvent(this, "bm_block_blacklist_on");
                break;
            case R.id.block_mode_only_allow_whitelist:
                PreferenceHelper.put(this, "block_mode", 4);
                updateModeIcons(4);
                Analytics.logEvent(this, "bm_whitelist_only_on");
                break;
            case R.id.block_mode_only_allow_whitelist_contacts:
                PreferenceHelper.put(this, "block_mode", 5);
                updateModeIcons(5);
                Analytics.logEvent(this, "bm_contacts_and_whitelist_on");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_mode_layout);
        activityContext = this;
        initToolbar();
        init();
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
     * If the whitelist screen was opened, it calls BlockedSettingActivity.onActivityResult
     * directly with request 100, RESULT_OK and null data. This happens before super.onDestroy, and
     * the flag is reset afterwards.
     */
    @Override
    protected void onDestroy() {
        BlockedSettingActivity blockSettingsActivity = BlockedSettingActivity.getInstance();
        if ((blockSettingsActivity != null) && whitelistOpened) {
            blockSettingsActivity.onActivityResult(100,
                    Activity.RESULT_OK, null);
        }
        super.onDestroy();
        whitelistOpened = false;
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
