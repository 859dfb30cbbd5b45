/*
 * Shows a call block list and an SMS block list as two pages of a swipeable pager, driven by a
 * two-segment tab bar. onCreate builds both child fragments with calls at position 0 and SMS at 1;
 * the tab titles, the adapter and the CurrentPage mapping all rely on that order. A tab tap moves
 * the pager, and a page selection moves the tab back, updates currentPage and posts a
 * PageChangedEvent on the default EventBus. Callers use getCurrentPage, hasCheckedItems and
 * refreshPage, and each of these routes to the child that matches a page.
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
import com.android.blue.event.PageChangedEvent;
import com.android.blue.widget.CustomViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class BlockListManagerFragment extends Fragment {
    private String[] tabTitles;
    private SegmentTabLayout tabLayout;
    private CustomViewPager viewPager;

    /**
     * Starts as the call list. It is reset from the pager's item in onCreateView and on every
     * later page selection.
     */
    private CurrentPage currentPage;

    private CallBlockListFragment callBlockListFragment;
    private SmsBlockListFragment smsBlockListFragment;

    /**
     * Backs the adapter, with the list index as the page position. It is filled in onCreate and
     * released in onDestroy.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Declaration order matches pager positions 0 and 1.
     */
    public enum CurrentPage{
        CALL_BLOCK_LIST,//0
        SMS_BLOCK_LIST,//1
    }

    public BlockListManagerFragment() {
        // Titles must stay in the same order as the children added in initFragments.
        tabTitles = new String[]{"Calls", "SMS"};
        currentPage = CurrentPage.CALL_BLOCK_LIST;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Children are built before onCreateView, so the adapter is given a filled list when it is
        // attached.
        initFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_blocklist_manager_layout, container, false);

        this.tabLayout = (SegmentTabLayout) v.findViewById(R.id.stb_layout);
        this.viewPager = (CustomViewPager) v.findViewById(R.id.custom_page);
        this.viewPager.setPagingEnabled(true);
        this.viewPager.setAdapter(new BlockListPagerAdapter(getFragmentManager()));
        this.tabLayout.setTabData(tabTitles);

        // An ItemNumber argument picks the opening page. A missing key reads as 0, which is the
        // call list.
        Bundle bundle = getArguments();
        if(bundle != null) {
            this.tabLayout.setCurrentTab(bundle.getInt("ItemNumber"));
            this.viewPager.setCurrentItem(bundle.getInt("ItemNumber"));
        }else{
            this.tabLayout.setCurrentTab(0);
            this.viewPager.setCurrentItem(0);
        }
        // Any item other than 1 maps to the call list; for example, item 0 gives CALL_BLOCK_LIST.
        currentPage = this.viewPager.getCurrentItem() == 1 ? CurrentPage.SMS_BLOCK_LIST : CurrentPage.CALL_BLOCK_LIST;

        // Tapping a tab only moves the pager. The page listener below then updates currentPage and
        // the tab.
        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int whichTabSelected) {

            }
        });

        // This listener is added after the initial item is set, so currentPage is taken from the
        // initial item above and changes here on later selections.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab bar in step when the user swipes instead of tapping.
                tabLayout.setCurrentTab(position);
                switch (position){
                    case 0:
                        currentPage = CurrentPage.CALL_BLOCK_LIST;
                        break;
                    case 1:
                        currentPage = CurrentPage.SMS_BLOCK_LIST;
                        break;
                }
                // Posted after currentPage is updated, so a subscriber that reads getCurrentPage
                // sees the new page.
                EventBus.getDefault().post(new PageChangedEvent());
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
        // After the list is released, hasCheckedItems returns false.
        if (fragments != null && !fragments.isEmpty()) {
            fragments.clear();
            fragments = null;
        }
    }

    public CurrentPage getCurrentPage(){
        return currentPage;
    }

    /**
     * Only the child of the current page is asked. For example, on the SMS page any checked calls
     * are ignored and the result depends on the SMS child alone.
     */
    public boolean hasCheckedItems(){
        boolean hasChecked = false;
        // Returns false once onDestroy has dropped the list.
        if(fragments == null) return false;
        if((currentPage == CurrentPage.CALL_BLOCK_LIST && callBlockListFragment != null && callBlockListFragment.hasCheckedItems())
            || (currentPage == CurrentPage.SMS_BLOCK_LIST && smsBlockListFragment != null && smsBlockListFragment.hasCheckedItems())){
            hasChecked = true;
        }
        return hasChecked;
    }

    /**
     * Refreshes the child for the named page, which need not be the visible one. An unset child is
     * skipped.
     */
    public void refreshPage(CurrentPage cp){
        switch (cp){
            case CALL_BLOCK_LIST:
                if(callBlockListFragment != null)
                    callBlockListFragment.refresh();
                break;
            case SMS_BLOCK_LIST:
                if(smsBlockListFragment != null)
                    smsBlockListFragment.refresh();
                break;
        }
    }

    /**
     * initialize all children fragments which will be used in ViewPager
     */
    private void initFragments(){
        this.fragments = new ArrayList<Fragment>();
        this.callBlockListFragment = new CallBlockListFragment();
        this.smsBlockListFragment = new SmsBlockListFragment();
        fragments.clear();
        fragments.add(callBlockListFragment);
        fragments.add(smsBlockListFragment);
    }

    /**
     * Adapter for ViewPager
     */
    private class BlockListPagerAdapter extends androidx.legacy.app.FragmentPagerAdapter {

        public BlockListPagerAdapter(FragmentManager fm) {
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

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back an existing child, so the fields track the attached one.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof CallBlockListFragment) {
                callBlockListFragment = (CallBlockListFragment) fragment;
            } else if (fragment instanceof SmsBlockListFragment) {
                smsBlockListFragment = (SmsBlockListFragment) fragment;
            }
            return fragment;
        }
    }

}
