/*
 * Shows the call history in two swipeable tabs, all calls and missed calls, each backed by a
 * CallLogFragment built with a call-type filter. onCreate inflates the layout, sets up the
 * toolbar, picks the start tab from the intent's call-type filter, and links the ViewPager to a
 * TabPageIndicator. When an external theme is active, backgrounds and colors are looked up by name
 * in the theme package and applied over the defaults. The pager adapter records the first tab's
 * fragment, and the options menu uses it to decide whether the delete-all item is shown.
 */
package com.android.blue.calllog;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import caller.id.phone.number.block.R;

import com.android.blue.DialtactsActivity;
import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.widget.TabPageIndicator;
import com.safedk.android.utils.Logger;

import call.log.CallHistoryClearer;
import call.log.CallLogFragment;

import touch.TouchTracker;

import common.Analytics;

public class CallLogActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * The adapter for the view pager that shows 2 tabs: All and Missed.
     */
    private CallLogPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    /**
     * Reference to the fragment of the first tab
     */
    private CallLogFragment currentFragment;
    /**
     * Whether or not the activity is resumed (between onResume() and onPause())
     */
    private boolean resumed;
    /**
     * Titles indexed by tab position, filled in onCreate before the adapter is created;
     * getPageTitle reads them, so the array needs as many entries as getCount returns.
     */
    private String[] tabTitles;
    protected ActionBar actionBar;
    private Toolbar toolbar;
    private TabPageIndicator tabIndicator;
    private TextView titleView;

    /**
     * Must run after setContentView, since it looks up the toolbar and title views in the inflated
     * layout. A custom title view is shown in place of the action bar's own title.
     */
    private void initToolbar() {

        toolbar = findViewById(R.id.setting_app_bar);
        // With an external theme, the toolbar background comes from the theme's msg_top_bar_bg
        // drawable; if that lookup returns null, the layout's background stays.
        if(ThemeManager.getsInstance(CallLogActivity.this).isExternalTheme()) {

            Drawable drawable =  ThemeManager.getsInstance(CallLogActivity.this).getDrawable(ThemeManager.getsInstance(CallLogActivity.this)
                    .getThemePkg(),"msg_top_bar_bg");
            if(drawable != null) {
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

        // Set before the tinting below, which calls getNavigationIcon on this icon.
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });

        titleView = findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.call_log_activity_title);
        // External themes tint both the title text and the back icon with color_nav_bar. Otherwise
        // any earlier filter on the icon is cleared, so it shows its own colors.
        if (ThemeManager.getsInstance(CallLogActivity.this).isExternalTheme()) {

            int color = ThemeManager.getsInstance(CallLogActivity.this).
                    getColor(ThemeManager.getsInstance(CallLogActivity.this).getThemePkg(),
                            "color_nav_bar");
            titleView.setTextColor(color);
            toolbar.getNavigationIcon().setColorFilter(color,PorterDuff.Mode.SRC_IN);
        } else {

            toolbar.getNavigationIcon().clearColorFilter();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the raw screen coordinates of each finger-down before normal dispatch; other
        // actions pass straight through, and the return value is unchanged.
        if (event.getAction()==MotionEvent.ACTION_DOWN){
            TouchTracker.getInstance().recordTouch((int)event.getRawX(),(int)event.getRawY());
        }
        return super.dispatchTouchEvent(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_log_activity);

        initToolbar();

        Intent intent = getIntent();
        // Defaults to the All tab. Only an explicit MISSED_TYPE filter in the launching intent
        // selects tab 1; any other value, or a missing extra read as -1, keeps tab 0.
        int currentTabIndex = 0;
        if (intent != null) {
            final int callType = intent.getIntExtra(CallLog.Calls.EXTRA_CALL_TYPE_FILTER, -1);
            if (callType == Calls.MISSED_TYPE) {
                currentTabIndex = 1;
            }
        }

        tabTitles = new String[2];
        tabTitles[0] = getString(R.string.call_log_all_title);
        tabTitles[1] = getString(R.string.call_log_missed_title);

        if(ThemeManager.getsInstance(CallLogActivity.this).isExternalTheme()) {

            Drawable drawable =  ThemeManager.getsInstance(CallLogActivity.this).getDrawable(ThemeManager.getsInstance(CallLogActivity.this)
                    .getThemePkg(),"msg_conversation_bg_default");
            if(drawable != null) {
                findViewById(R.id.calllog_frame).setBackground(drawable);
            }
        }

        viewPager = findViewById(R.id.call_log_pager);
        pagerAdapter = new CallLogPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With two tabs, a limit of one keeps the neighbouring page alive, so both fragments stay
        // created while the other is shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);

        // Tab indicator for selecting between all calls and missed calls.
        tabIndicator = findViewById(R.id.lists_pager_header);
        // Default indicator colors are set first and then replaced below when an external theme
        // supplies its own.
        tabIndicator.setBackgroundColor(
                getResources().getColor(R.color.actionbar_background_color));
        tabIndicator.setTabTitleColor(getResources().getColor(R.color.white));

        if (ThemeManager.getsInstance(CallLogActivity.this).isExternalTheme()) {

            Drawable drawable = ThemeManager.getsInstance(CallLogActivity.this)
                    .getDrawable(ThemeManager.getsInstance(CallLogActivity.this).getThemePkg()
                            , "msg_setting_tab_indicator_bg");
            if (drawable != null) {
                tabIndicator.setBackground(drawable);
            }

            tabIndicator.setTabTitleColor(ThemeManager.getsInstance(CallLogActivity.this)
                    .getColor(ThemeManager.getsInstance(CallLogActivity.this).getThemePkg(), "color_tab"));
            tabIndicator.setIndicatorColor(ThemeManager.getsInstance(CallLogActivity.this)
                    .getColor(ThemeManager.getsInstance(CallLogActivity.this).getThemePkg(), "color_tab"));
        }
        // The indicator gets the page-change listener and is then bound to the pager; the start
        // tab is selected only after both the adapter and the indicator are attached.
        tabIndicator.setOnPageChangeListener(CallLogActivity.this);
        tabIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(currentTabIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.call_log_options, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides delete_all until the first tab's fragment exists.
        MenuItem menuItem = menu.findItem(R.id.delete_all);
        // Once currentFragment is set, the item keeps whatever visibility the menu resource gives
        // it; returning true keeps the menu displayed in both cases.
        if (currentFragment == null && menuItem != null) {
            menuItem.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.delete_all:
                // Logs an analytics event, then hands the clearing to CallHistoryClearer with this
                // activity's fragment manager.
                Analytics.logEvent(this, "history_clear_call_history");
                CallHistoryClearer.clearCallHistory(getSupportFragmentManager());
                return true;
            case android.R.id.home:
                try {
                    // Up returns to DialtactsActivity, and FLAG_ACTIVITY_CLEAR_TOP clears
                    // activities above an existing instance in the task instead of stacking
                    // another copy. A failure to start is printed, and the item is still reported
                    // as handled.
                    Intent i = new Intent(this, DialtactsActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public class CallLogPagerAdapter extends FragmentPagerAdapter {

        public CallLogPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position is 0 or 1, matching the two entries of tabTitles.
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Tab 0 is built with -1 and tab 1 with MISSED_TYPE, the same values onCreate
                    // compares against the intent extra; positions outside 0..1 throw.
                    return new CallLogFragment(-1);
                case 1:
                    return new CallLogFragment(Calls.MISSED_TYPE);
                default:
                    throw new IllegalStateException("No fragment at position " + position);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem may return an existing fragment restored by the fragment
            // manager without calling getItem, so the first tab's reference is captured here
            // rather than in getItem.
            final CallLogFragment fragment = (CallLogFragment) super.instantiateItem(container,
                    position);
            if (position == 0) {
                currentFragment = fragment;
            }
            return fragment;
        }
    }

    /**
     * Logs a fixed debug line and starts the activity through the given context unless the intent
     * is null.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
