/*
 * Shows a list of blocked-call records read from the dialer database and lets the user delete them
 * all from a toolbar menu item. onCreate sets up the toolbar, the database helper and DBUtil,
 * binds a RecordAdapter to the shared records list, then fills that list. The clear-all handler
 * and the adapter use that same list, so the list must change before notifyDataSetChanged to
 * update the view. When an external theme is active, backgrounds and toolbar colours come from the
 * theme package by resource name.
 */
package com.android.blue.block;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import caller.id.phone.number.block.R;
import com.android.blue.database.BlockdRecord;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.database.DialerDatabaseProvider;
import com.welveren.theme.ThemeManager;
import com.welveren.util.DBUtil;
import com.welveren.util.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class BlockdRecordActivity extends android.support.v7.a.f {

    /**
     * The adapter wraps this exact list instance, so edits here plus notifyDataSetChanged are what
     * refresh the screen.
     */
    private ArrayList<BlockdRecord> records = new ArrayList<BlockdRecord>();
    private ListView historyList;
    private RecordAdapter adapter;
    private DBUtil dbUtil;
    private DialerDatabaseHelper databaseHelper;

    private Toolbar toolbar;
    private TextView titleView;
    protected android.support.v7.a.a_2 actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blockd_record_layout);
        // The background drawable is looked up by name in the external theme package. Otherwise
        // the layout's own background is kept.
        if(ThemeManager.getsInstance(this).isExternalTheme()){
            findViewById(R.id.block_history).setBackground(ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(),
                    "msg_conversation_bg_default"));
        }
        this.initToolbar();
        // The helper and DBUtil must be set before loadRecords runs, because it passes both to the
        // database query.
        databaseHelper = DialerDatabaseProvider.getInstance(this);
        dbUtil = DBUtil.getInstance(this, databaseHelper);
        adapter = new RecordAdapter(this, records);
        historyList = (ListView) findViewById(R.id.block_history);
        historyList.setAdapter(adapter);
        // This local list shadows the field. Items are copied into this.records, the list the
        // adapter holds.
        List<BlockdRecord> records = loadRecords();
        if(records.size()!=0) {
            // Inserting each item at index 0 reverses the loaded order: [A, B, C] ends up shown as
            // [C, B, A].
            for (BlockdRecord r : records)
                this.records.add(0, r);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Each step is null-checked so teardown still works if onCreate did not finish.
        if(records!=null)records.clear();
        if(historyList!=null)historyList.setAdapter(null);
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.block_record_menu, menu);
        menu.findItem(R.id.block_clear_all).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                EventLogger.logEvent(BlockdRecordActivity.this,"blockedhistory_clearall");
                // The in-memory list is passed along with dbUtil. The notify call that follows
                // redraws from that same list, so the screen only empties if this call changes
                // records.
                databaseHelper.removeAllBlockdRecord(dbUtil, records);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        return true;
    }

    private List<BlockdRecord> loadRecords() {
        return databaseHelper.getBlockdRecordList(dbUtil);
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.setting_app_bar);
        // Without an external theme, the toolbar keeps its layout background.
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            toolbar.setBackground(ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(),
                    "msg_top_bar_bg"));
        }
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the bar is only configured when one exists.
        if (actionBar != null) {
            // display options 16 with mask 16: show the custom view
            actionBar.a(16, 16);
            actionBar.c(true);
            actionBar.b(false);
            actionBar.a(true);
            actionBar.d(true);
        }
        // The icon must be set here, because the tinting below calls getNavigationIcon on it.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.activity_toolbar_title_block_history);
        // One theme colour tints both the title and the back icon. The else branch clears any
        // filter so the icon shows its own colours.
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            int color = ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(),
                    "color_nav_bar");
            titleView.setTextColor(color);
            toolbar.getNavigationIcon().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        } else {
            toolbar.getNavigationIcon().clearColorFilter();
        }
    }
}
