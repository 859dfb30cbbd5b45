/*
 * Shows blocked-call history and SMS history as two pages of a swipeable pager, driven by a
 * two-segment tab bar. onCreate builds both children with calls at position 0 and SMS at 1; the
 * tab titles, the adapter and the enum ordinals all depend on that order. A tab tap moves the
 * pager, and a page selection moves the tab back and updates currentPage; nothing is posted on a
 * page change. Callers read getCurrentPage and call activatePage, which activates one child and
 * deactivates the other.
 */
package com.android.blue.block;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import caller.id.phone.number.block.R;
import com.android.blue.messages.sms.ui.fragment.SmsHistoryFragment;
import com.android.blue.widget.CustomViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class BlockedHistoryManagerFragment extends Fragment {
    private String[] tabTitles;
    private SegmentTabLayout tabLayout;
    private CustomViewPager viewPager;

    /**
     * Starts as the call history page. It is reset from the pager's item in onCreateView and on
     * each later selection.
     */
    private CurrentPage currentPage;

    private CallHistoryFragment callHistoryFragment;
    private SmsHistoryFragment smsHistoryFragment;

    /**
     * Backs the adapter, with the list index as the page position. It is filled in onCreate and
     * released in onDestroy.
     */
    private ArrayList<Fragment> fragments;

    /**
     * The ordinals are used directly as pager positions in onCreateView, so this order must match
     * the children's order.
     */
    public enum CurrentPage{
        CALL_HISTORY,//0
        SMS_HISTORY,//1
    }

    public BlockedHistoryManagerFragment() {
        tabTitles = new String[]{"Calls", "SMS"};
        currentPage = CurrentPage.CALL_HISTORY;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the block list manager layout, which supplies the stb_layout and custom_page
        // views read below.
        View v = inflater.inflate(R.layout.fragment_blocklist_manager_layout, container, false);

        this.tabLayout = (SegmentTabLayout) v.findViewById(R.id.stb_layout);
        this.viewPager = (CustomViewPager) v.findViewById(R.id.custom_page);
        this.viewPager.setPagingEnabled(true);
        this.viewPager.setAdapter(new BlockedHistoryPagerAdapter(getFragmentManager()));
        this.tabLayout.setTabData(tabTitles);

        // An ItemNumber argument picks the opening page. A missing key reads as 0, the call
        // history.
        Bundle bundle = getArguments();
        if(bundle != null) {
            this.tabLayout.setCurrentTab(bundle.getInt("ItemNumber"));
            this.viewPager.setCurrentItem(bundle.getInt("ItemNumber"));
        }else{
            this.tabLayout.setCurrentTab(0);
            this.viewPager.setCurrentItem(0);
        }
        // Indexes the enum by the pager item; for example, item 1 gives SMS_HISTORY.
        currentPage = CurrentPage.values()[this.viewPager.getCurrentItem()];

        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int whichTabSelected) {

            }
        });

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes. This listener only sees
                // selections made after the initial item above.
                tabLayout.setCurrentTab(position);
                switch (position){
                    case 0:
                        currentPage = CurrentPage.CALL_HISTORY;
                        break;
                    case 1:
                        currentPage = CurrentPage.SMS_HISTORY;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views are null if onCreateView never ran, which is why they are guarded here.
        if(tabLayout != null) {
            tabLayout.setOnTabSelectListener(null);
        }
        if(viewPager != null) {
            viewPager.addOnPageChangeListener(null);
        }
        if (fragments != null && !fragments.isEmpty()) {
            fragments.clear();
            fragments = null;
        }
    }

    public CurrentPage getCurrentPage(){
        return currentPage;
    }

    /**
     * Runs the activation step of the given page, then the deactivation step of the other page.
     */
    public void activatePage(CurrentPage cp){
        // For example, activatePage(SMS_HISTORY) calls smsHistoryFragment.activate(), then
        // callHistoryFragment.deactivate(). An unset child is skipped without error.
        switch (cp){
            case CALL_HISTORY:
                if(callHistoryFragment != null){
                    callHistoryFragment.activate();
                }
                break;
            case SMS_HISTORY:
                if(smsHistoryFragment != null){
                    smsHistoryFragment.activate();
                }
                break;
        }
        // Runs for the other page right after activation, under the same null guard.
        deactivatePage(cp == CurrentPage.CALL_HISTORY ? CurrentPage.SMS_HISTORY : CurrentPage.CALL_HISTORY);
    }

    /**
     * initialize all children fragments which will be used in ViewPager
     */
    private void initFragments(){
        this.fragments = new ArrayList<Fragment>();
        // activatePage and deactivatePage act on these two fields, and the adapter gives the pager
        // these same instances through the list.
        this.callHistoryFragment = new CallHistoryFragment();
        this.smsHistoryFragment = new SmsHistoryFragment();
        fragments.clear();
        fragments.add(callHistoryFragment);
        fragments.add(smsHistoryFragment);
    }

    /**
     * Runs the deactivation step of the given page.
     */
    private void deactivatePage(CurrentPage cp){
        // If the child for the given page is unset, this does nothing.
        switch (cp){
            case CALL_HISTORY:
                if(callHistoryFragment != null){
                    callHistoryFragment.deactivate();
                }
                break;
            case SMS_HISTORY:
                if(smsHistoryFragment != null){
                    smsHistoryFragment.deactivate();
                }
                break;
        }
    }

    /**
     * Adapter for ViewPager
     */
    private class BlockedHistoryPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {

        public BlockedHistoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count follows the list, so it is 2 while the fragment is alive.
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position indexes tabTitles directly, so only 0 and 1 are valid.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance created in initFragments for that position.
            return fragments.get(position);
        }
    }

}
