package com.android.blue.block;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import app.blockui.BlockedCallsFragment;
import common.Analytics;

/**
 * Blocked-call history: hosts BlockedCallsFragment, with a "clear all" menu item.
 */
public class BlockedHistoryManagerActivity extends AppCompatActivity {
    private BlockedCallsFragment blockedCallsFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_history_layout);
        BlockToolbar.setUp(this, R.string.activity_toolbar_title_block_history);

        blockedCallsFragment = (BlockedCallsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        if (blockedCallsFragment == null) {
            blockedCallsFragment = new BlockedCallsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, blockedCallsFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.block_record_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.block_clear_all) {
            blockedCallsFragment.clearHistory();
            Analytics.logEvent(this, "blocked_history_clear_all");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
