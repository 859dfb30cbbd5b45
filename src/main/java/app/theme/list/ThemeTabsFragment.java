/*
 * Hosts a two-tab pager that switches between installed themes and the online theme list, and
 * keeps the segment tab bar and the pager in step in both directions. The page fragments are built
 * once in onCreate, and the online page receives fixed list and hash endpoints through
 * newInstance. An "ItemNumber" argument picks the starting tab, and with no arguments the last tab
 * opens. When an external theme is active, the tab bar takes its colours from that theme.
 */
package app.theme.list;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.widget.CustomViewPager;
import com.flyco.tablayout.SegmentTabLayout;

import java.util.ArrayList;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class ThemeTabsFragment extends Fragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    private SegmentTabLayout tabLayout;
    private CustomViewPager viewPager;

    private ArrayList<Fragment> pages;
    /**
     * Titles share their index order with pages: 0 for local, 1 for online.
     */
    private String[] tabTitles = new String[]{"Local", "Online"};
    private Activity activity;

    /**
     * Endpoint for the theme list JSON; the next constant is the same endpoint with a query flag
     * that asks for only its hash.
     */
    private final String themesUrl = "https://www.themes-host.example:7080/callerId_themes/themes.php";
    private final String themesHashUrl = "https://www.themes-host.example:7080/callerId_themes/themes.php?hash=true";

    public ThemeTabsFragment() {
    }

    /**
     * Serves the prebuilt page fragments by index and takes titles from tabTitles, so both lists
     * must have the same length.
     */
    private class ThemePagerAdapter extends FragmentPagerAdapter {

        public ThemePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }

    /**
     * The local page comes first and the online page second, matching the order of tabTitles.
     */
    private void initPages() {
        pages = new ArrayList<>();
        LocalThemeFragment localThemeFragment = new LocalThemeFragment();
        OnlineThemeFragment onlineThemeFragment = OnlineThemeFragment.newInstance(themesUrl, themesHashUrl);
        pages.clear();
        pages.add(localThemeFragment);
        pages.add(onlineThemeFragment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_theme_manager_layout, container, false);
        tabLayout = (SegmentTabLayout) view.findViewById(R.id.segmenttab);
        viewPager = (CustomViewPager) view.findViewById(R.id.segmenttab_change);

        viewPager.setPagingEnabled(true);
        viewPager.setAdapter(new ThemePagerAdapter(getChildFragmentManager()));
        tabLayout.setTabData(tabTitles);

        Bundle bundle = getArguments();
        // getInt returns 0 when ItemNumber is absent, so an argument bundle without that key opens
        // the local tab.
        if (bundle != null) {
            tabLayout.setCurrentTab(bundle.getInt("ItemNumber"));
            viewPager.setCurrentItem(bundle.getInt("ItemNumber"));
        } else {
            tabLayout.setCurrentTab(pages.size() - 1);
            viewPager.setCurrentItem(pages.size() - 1);
        }

        // Tab selection moves the pager and page swipes move the tab, so either control keeps the
        // other in step.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                                             @Override
                                             public void onTabReselect(int position) {
                                             }

                                             @Override
                                             public void onTabSelect(int position) {
                                                 viewPager.setCurrentItem(position);
                                             }
                                         }
        );

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only an external theme recolours the indicator, the unselected text and the dividers;
        // otherwise the layout's own colours stay.
        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {

            int tabColor = ThemeManager.getsInstance(getActivity()).getColor(
                    ThemeManager.getsInstance(getActivity()).getThemePkg(), "color_theme_tab");

            tabLayout.setIndicatorColor(tabColor);
            tabLayout.setTextUnselectColor(tabColor);
            tabLayout.setDividerColor(tabColor);
        }

        return view;
    }


    @Override
    public void onDestroy() {
        // Clears and drops the page list and requests garbage collection before the fragment is
        // destroyed.
        if (pages != null && !pages.isEmpty()) {
            pages.clear();
            pages = null;
        }
        System.gc();
        super.onDestroy();
    }

    /**
     * The listener body is empty, so preference changes have no effect here.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }
}
