package com.android.blue.block;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import caller.id.phone.number.block.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.blockui.BlockMethodAdapter;
import app.util3.BlockDialogUtils;
import common.Analytics;
import common.PreferenceHelper;

/**
 * Block settings: the switches the blocking service reads (hidden, international, during a call,
 * rang once, notification), the block method (BlockMethodAdapter) and the block mode screen.
 */
public class BlockedSettingActivity extends AppCompatActivity {
    private static BlockedSettingActivity instance;

    private static final int[] SWITCHES = {R.id.block_unknown_num_select, R.id.block_international_num_select,
            R.id.block_at_during_call_select, R.id.block_ringing_one_bell_select, R.id.block_notification_select};
    private static final String[] KEYS = {"block_unknown_num", "block_international_number",
            "block_during_calls", "block_rings_only_once_num", "open_block_notification"};
    private static final boolean[] DEFAULTS = {false, false, false, false, true};

    private BlockMethodAdapter methodAdapter;
    private boolean refreshing;

    public static BlockedSettingActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_blocked_setting_layout);
        BlockToolbar.setUp(this, R.string.block_settings_item_key);

        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            SwitchCompat switchView = findViewById(SWITCHES[i]);
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (refreshing) {
                        return;
                    }
                    PreferenceHelper.put(BlockedSettingActivity.this, key, isChecked);
                    if (isChecked) {
                        Analytics.logEvent(BlockedSettingActivity.this, "bs_" + key + "_on");
                    }
                }
            });
        }
        refreshSwitches();

        findViewById(R.id.block_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BlockedSettingActivity.this, BlockModeActivity.class));
            }
        });

        List<String> groups = new ArrayList<>();
        groups.add(getString(R.string.block_setting_block_method));
        List<List<String>> children = new ArrayList<>();
        children.add(Arrays.asList(getString(R.string.block_setting_item_method_reject_automatically),
                getString(R.string.block_setting_item_method_ring_silent)));
        methodAdapter = new BlockMethodAdapter(this, groups, children);
        ExpandableListView methodList = findViewById(R.id.block_method_list);
        methodList.setAdapter(methodAdapter);
        methodList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                    int childPosition, long id) {
                String name = (String) methodAdapter.getChild(groupPosition, childPosition);
                BlockDialogUtils.setBlockMethod(BlockedSettingActivity.this, methodAdapter.applyMethodSetting(name));
                methodAdapter.notifyDataSetChanged();
                return true;
            }
        });
    }

    private void refreshSwitches() {
        refreshing = true;
        for (int i = 0; i < KEYS.length; i++) {
            SwitchCompat switchView = findViewById(SWITCHES[i]);
            switchView.setChecked((Boolean) PreferenceHelper.get(this, KEYS[i], DEFAULTS[i]));
        }
        refreshing = false;
    }

    /** BlockModeActivity reports (100, RESULT_OK) after the whitelist was edited from there. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshSwitches();
            methodAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
