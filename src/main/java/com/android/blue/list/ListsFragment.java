/*
 * Hosts the app's main tabbed screen: a ViewPager whose adapter builds five tabs (recent calls,
 * conversations, contacts, themes, block manager) plus a sixth call-log tab that exists only while
 * a voicemail source is active. Callers and page listeners work in logical tab indices 0 to 5, and
 * toDisplayPosition mirrors those indices to pager positions in right-to-left layouts. onCreate
 * reads the last saved voicemail state from shared preferences and starts a voicemail-status
 * query. onCursorLoaded then corrects that state, rebuilds the pages and tabs, and completes any
 * deferred jump to tab 5. The view also holds an overlay-permission banner, a
 * notification-settings banner and an ad-or-subscription banner, which open system settings or the
 * billing screen.
 */
package com.android.blue.list;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.conversation.ConversationListFragment;
import app.premium.PremiumPrefs;
import app.theme.list.ThemeTabsFragment;
import app.util3.AppUtils;
import app.util3.UiUtils;
import app.blockui.BlockManagerFragment;

import call.log.CallLogFragment;
import call.log.CursorLoaderHost;

import caller.id.phone.number.block.R;

import com.android.blue.billing.BillingActivity;
import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.widget.pageindicator.SlidingTabLayout;
import com.safedk.android.utils.Logger;

import ads.AdBanner;
import ads.AdListenerAdapter;

import common.Analytics;

import voicemail.VoicemailCountProvider;
import voicemail.VoicemailCountProviderImpl;

import tabs.TabIconProvider;

import java.util.ArrayList;
import java.util.List;

public class ListsFragment extends Fragment implements ViewPager.OnPageChangeListener, CursorLoaderHost.CursorCallbacks
{
    /**
     * Extra listeners that receive every pager callback this fragment gets, in the order they were
     * added.
     */
    private final ArrayList<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();
    public FrameLayout backgroundLayout;
    /**
     * The main screen shows and hides this filter menu with the dialpad; this layout has none, so
     * it stays null.
     */
    public View filterMenuView;
    public ViewPager pager;
    private ListsPagerAdapter pagerAdapter;
    private RemoveView removeView;
    private View removeViewContent;
    private ActionBar actionBar;
    private SlidingTabLayout tabLayout;
    /**
     * Tab icon list, represents icon of fragments in given position.
     */
    private final List<Drawable> tabIcons = new ArrayList<>();
    private ConversationListFragment favoritesFragment;
    private CallLogFragment recentCallsFragment;
    private AllContactsFragment contactsTabFragment;
    private CallLogFragment blockedCallsFragment;
    private ThemeTabsFragment voicemailFragment;
    public BlockManagerFragment blockedNumbersFragment;
    /**
     * Whether the sixth tab exists, so getCount returns 6 when true and 5 when false. onCreate
     * seeds it from shared preferences and onCursorLoaded corrects it.
     */
    private boolean hasVoicemailProvider;
    private VoicemailCountProvider voicemailCountProvider;
    private SharedPreferences prefs;
    /**
     * Set once the voicemail-status cursor has arrived. Before that, a request for tab 5 is
     * deferred rather than dropped.
     */
    private boolean dataLoaded;
    /**
     * Records a selectPage(5) made before the voicemail state was known. It is cleared when the
     * deferred jump runs or when any page is selected.
     */
    private boolean pendingVoicemailTab;
    private FrameLayout bannerLayout;
    private TextView bannerText;
    private AdBanner adBanner;
    /**
     * Bundled tab icons in logical tab order. They are used when no external theme is active or
     * when any themed icon is missing.
     */
    private static final int[] tabIconResIds = {
            R.drawable.ic_schedule_24dp,
            R.drawable.ic_message_white_24dp,
            R.drawable.ic_people_24dp,
            R.drawable.ic_palette_black_24dp,
            R.drawable.ic_block_24dp,
            R.drawable.ic_voicemail_24dp,
    };
    /**
     * Current page shown by view pager.
     */
    private int currentPage = 0;

    /**
     * Mirrors the pager position in right-to-left layouts.
     */
    private int toDisplayPosition(int pagerPosition) {
        // Mirroring is its own inverse, so the same call maps logical tabs to pager positions and
        // back. With 6 pages, tab 0 sits at pager position 5 and tab 2 at 3. With 5 pages, tab 0
        // sits at 4, so a tab's pager position shifts whenever the page count changes.
        if (UiUtils.isRtl(getActivity())) {
            return pagerAdapter.getCount() - 1 - pagerPosition;
        } else {
            return pagerPosition;
        }
    }

    private void setupNotificationBanner() {
        bannerText.setOnClickListener(this::openNotificationSettings);
    }

    public void setupOverlayBanner() {
        // Does nothing until onCreateView has looked up the banner.
        if (bannerLayout == null) return;
        int permissionStatus = AppUtils.getPermissionStatus(getActivity());
        // A status of -1 hides the banner. Any other status shows it, and the click handler hands
        // that same status to requestOverlayPermission.
        if (permissionStatus == -1) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        bannerLayout.setVisibility(View.VISIBLE);
        // The status is captured here, so a click uses the value read at setup rather than a fresh
        // one.
        bannerLayout.setOnClickListener(view -> onOverlayBannerClick(permissionStatus, view));
        Analytics.logEvent(getActivity(), "overlay_banner_show");
    }

    private void setupSubscriptionBanner(View view) {
        // With ads removed the whole banner area is hidden. Otherwise the subscription prompt
        // shows first and is swapped for the ad only once one loads.
        if (!PremiumPrefs.isAdsRemoved(getActivity())) {
            LinearLayout subsLayout = view.findViewById(R.id.subs_layout);
            LinearLayout adContainer = view.findViewById(R.id.ll_ad_container);
            adBanner = AdBanner.create(requireActivity(), "YOUR_AD_UNIT_ID");
            adBanner.setListener(new AdListenerAdapter() {
                @Override
                public void onAdLoaded() {
                    // The ads-removed state is checked again at load time, so an ad that finishes
                    // loading after a purchase is not attached.
                    if (!PremiumPrefs.isAdsRemoved(requireActivity())) {
                        // INVISIBLE rather than GONE keeps the prompt's space in the layout.
                        subsLayout.setVisibility(View.INVISIBLE);
                        adBanner.attachTo(adContainer);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            adBanner.load("CI_B");
            view.findViewById(R.id.banner_remove_layout).setOnClickListener(this::openBillingFromRemove);
            view.findViewById(R.id.main_banner_layout).setVisibility(View.VISIBLE);
            // Until an ad loads, the ad container stays hidden and the subscription prompt fills
            // the banner.
            adContainer.setVisibility(View.GONE);
            subsLayout.setVisibility(View.VISIBLE);
            subsLayout.setOnClickListener(this::openBillingFromSubs);
        } else {
            view.findViewById(R.id.main_banner_layout).setVisibility(View.GONE);
        }
    }

    private void openNotificationSettings(View view) {
        // The per-app notification settings action exists from API 26, so on older versions the
        // click does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        final Context context = getActivity();
        // Null once the fragment is detached from its activity.
        if (context == null) return;

        try {
            Intent i = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            i.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            i.putExtra("app_package", context.getPackageName());
            i.putExtra("app_uid", context.getApplicationInfo().uid);
            safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(ListsFragment.this, i);
        } catch (Exception e) {
            Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.setData(Uri.fromParts("package", context.getPackageName(), null));
            safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(ListsFragment.this, i);
        }
    }

    private void onOverlayBannerClick(int permissionStatus, View view) {
        Analytics.logEvent(getActivity(), "overlay_banner_click");
        requestOverlayPermission(permissionStatus);
    }

    private void openBillingFromRemove(View view) {
        try {
            Intent intent = new Intent(getActivity(), BillingActivity.class);
            safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(ListsFragment.this, intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openBillingFromSubs(View view) {
        try {
            Intent intent = new Intent(getActivity(), BillingActivity.class);
            safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(ListsFragment.this, intent);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning false never asks for a cursor to be skipped.
     */
    @Override
    public boolean shouldIgnoreCursor(Cursor newCursor) {
        return false;
    }

    @Override
    public void onCursorLoaded(Cursor cursor) {
        // Marked before the activity check, so a later selectPage(5) is no longer deferred even if
        // this load was ignored.
        dataLoaded = true;
        if (getActivity() == null || getActivity().isFinishing()) return;
        boolean hasProvider = voicemailCountProvider.getActiveSourceCount(cursor) > 0;
        // Pages and tabs are rebuilt only when the voicemail state flips. Because getItemPosition
        // returns POSITION_NONE, the pager recreates every page. The new value is saved so the
        // next onCreate starts with the right tab count.
        if (hasProvider != hasVoicemailProvider) {
            hasVoicemailProvider = hasProvider;
            pagerAdapter.notifyDataSetChanged();
            tabLayout.setViewPager(pager);
            prefs.edit().putBoolean("has_active_voicemail_provider", hasProvider).commit();
        }
        // Runs a jump to tab 5 that was requested before the data arrived, but only if that tab
        // now exists.
        if (hasVoicemailProvider && pendingVoicemailTab) {
            pendingVoicemailTab = false;
            selectPage(5);
        }
    }

    /**
     * Pager adapter for ViewPager in {@link ListsFragment}
     */
    public class ListsPagerAdapter extends FragmentPagerAdapter implements TabIconProvider {

        public ListsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Drawable getTabIcon(int position) {
            // Converts the pager position to a logical tab before reading tabIcons, which is
            // stored in logical order.
            return tabIcons.get(toDisplayPosition(position));
        }

        @Override
        public int getTabIconTint(int position) {
            return 0;
        }

        /**
         * Return icon for fragment in given position.
         *
         * @param position Tab position
         * @return Drawable object.
         */
        public Drawable getTabDrawable(int position) {
            // Unlike getTabIcon, this indexes tabIcons directly with no RTL mirroring.
            return tabIcons.get(position);
        }


        @Override
        public int getCount() {
            // The sixth page, logical tab 5, exists only while a voicemail source is active.
            return hasVoicemailProvider ? 6 : 5;
        }

        /**
         * Every page is reported as moved, so each notifyDataSetChanged rebuilds the whole pager.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Positions are remapped when the page count changes in right-to-left layouts.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Switches on the logical tab, so in RTL layouts each fragment type lands at its
            // mirrored pager position.
            switch (toDisplayPosition(i)) {
                // 2*7*24*60*60*1000 is 1,209,600,000 ms, which fits in an int, so subtracting it
                // from the current time gives a cutoff two weeks back.
                case 0:
                    // Calls from the last two weeks
                    recentCallsFragment = new CallLogFragment(-1, 20, System.currentTimeMillis() - (2*7*24*60*60*1000));
                    return recentCallsFragment;
                case 1:
                    favoritesFragment = new ConversationListFragment();
                    return favoritesFragment;
                case 2:
                    contactsTabFragment = new AllContactsFragment();
                    return contactsTabFragment;
                case 3:
                    voicemailFragment = new ThemeTabsFragment();
                    // This writes ItemNumber 0 into this fragment's own arguments bundle and hands
                    // that same bundle to the child. Later reads of ItemNumber in this fragment
                    // therefore see 0.
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        bundle.putInt("ItemNumber", 0);
                        voicemailFragment.setArguments(bundle);
                    }
                    return voicemailFragment;
                case 4:
                    blockedNumbersFragment = new BlockManagerFragment();
                    return blockedNumbersFragment;
                case 5:
                    blockedCallsFragment = new CallLogFragment(4);
                    return blockedCallsFragment;
                default:
                    // Reached for any logical index outside 0 to 5.
                    throw new IllegalStateException("No fragment at position " + i);
            }
        }

        @Override
        public long getItemId(int position) {
            // Ids follow the logical tab, so FragmentPagerAdapter's tag for a fragment stays
            // stable when RTL mirroring moves its pager position.
            return toDisplayPosition(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // clear page title
            return "";
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The superclass may return an existing fragment found by its tag instead of calling
            // getItem, so the field references are refreshed here as well.
            Fragment result = (Fragment) super.instantiateItem(container, position);
            if (result instanceof ConversationListFragment) {
                favoritesFragment = (ConversationListFragment) result;
            } else if (result instanceof CallLogFragment && toDisplayPosition(position) == 0) {
                recentCallsFragment = (CallLogFragment) result;
            } else if (result instanceof AllContactsFragment) {
                contactsTabFragment = (AllContactsFragment) result;
            } else if (result instanceof CallLogFragment &&
                    toDisplayPosition(position) == 5) {
                blockedCallsFragment = (CallLogFragment) result;
            } else if (result instanceof ThemeTabsFragment &&
                    toDisplayPosition(position) == 3) {
                voicemailFragment = (ThemeTabsFragment) result;
            } else if (result instanceof BlockManagerFragment &&
                    toDisplayPosition(position) == 4) {
                blockedNumbersFragment = (BlockManagerFragment) result;
            }
            return result;
        }
    }

    public ListsFragment() {
    }


    /**
     * A listener that is already registered is not added a second time.
     */
    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (!pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pagerAdapter.getCount();
    }

    /**
     * Status 0 opens a vendor permission-editor action for this package and falls back to the app
     * details page. Status 1 opens the overlay permission screen for this package, with the same
     * fallback. Other values do nothing. Each screen is started from the activity with request
     * code 1001, so any result goes to the activity, not to this fragment.
     */
    public void requestOverlayPermission(int permissionStatus) {
        if (permissionStatus == 0) {
            try {
                Intent intent = new Intent();
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("extra_pkgname", getActivity().getPackageName());
                safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824 (getActivity(), intent, 1001);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824 (getActivity(), intent, 1001);
                } catch (Exception ee1) {
                    ee1.printStackTrace();
                }
            }
        } else if (permissionStatus == 1) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                 safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824 (getActivity(), intent, 1001);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824 (getActivity(), intent, 1001);
                } catch (Exception ee) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void refreshRecentCalls() {
        // Does nothing until the pager has created the recent-calls tab.
        if (recentCallsFragment != null) recentCallsFragment.refresh();
    }

    public void loadIfVisible() {
        if (!isResumed()) {
            return;
        }
        getCurrentPage();
    }

    /**
     * These tabs hold no favorite (speed-dial) contacts, so there never are any.
     */
    public boolean isFavoritesEmpty() {
        return true;
    }

    public boolean hasActionBar() {
        // Stays null until onResume reads the activity's action bar.
        return actionBar != null;
    }

    /**
     * Requires onCreateView to have run, because both views come from its layout.
     */
    public void setRemoveViewVisible(boolean visible) {
        // The content switches at once, while the container's alpha animates from 0 to 1 when
        // showing and from 1 to 0 when hiding.
        removeViewContent.setVisibility(visible ? View.VISIBLE : View.GONE);
        removeView.setAlpha(visible ? 0f : 1f);
        removeView
                .animate()
                .alpha(visible ? 1f : 0f)
                .start();
    }

    /**
     * Takes a logical tab. Tab 5 is selected only if it exists. Before the voicemail state is
     * known, the request is deferred; once the state is known and there is no provider, the
     * request is ignored. In an RTL layout with 6 pages, tab 5 maps to pager position 0.
     */
    public void selectPage(int page) {
        if (page == 5) {
            if (hasVoicemailProvider) {
                pager.setCurrentItem(toDisplayPosition(5));
            } else if (!dataLoaded) {
                pendingVoicemailTab = true;
            }
        } else {
            pager.setCurrentItem(toDisplayPosition(page));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voicemailCountProvider = new VoicemailCountProviderImpl();
        dataLoaded = false;
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The last saved voicemail state sets the tab count before the query returns. On first run
        // it defaults to 5 tabs.
        hasVoicemailProvider = prefs.getBoolean("has_active_voicemail_provider", false);
        // The voicemail sources arrive in onCursorLoaded.
        new CursorLoaderHost(getActivity().getContentResolver(), this).fetchVoicemailStatus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.lists_fragment, container, false);
        pager = (ViewPager) parentView.findViewById(R.id.lists_pager);
        // Uses the child fragment manager because the tab fragments are nested inside this one.
        pagerAdapter = new ListsPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Ensure that 5 fragments are cached to either side of the current one
        pager.setOffscreenPageLimit(5);
        // Pager callbacks arrive here first; this fragment records the logical page and forwards
        // each callback to pageListeners.
        pager.setOnPageChangeListener(this);
        // Runs before the icons and arguments are read; the ItemNumber argument further down
        // overrides this choice.
        selectPage(0);

        backgroundLayout = (FrameLayout) parentView.findViewById(R.id.lists_frame_background);
        // An external theme may supply a header background by resource name. If it supplies none,
        // the layout's own background stays.
        if(ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable drawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "msg_top_bar_bg");
            if (null!=drawable){
                backgroundLayout.setBackground(drawable);
            }
        }

        // Setting Navigation TabLayout
        tabLayout = (SlidingTabLayout) parentView.findViewById(R.id.lists_pager_header);

        if(ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable themeBg = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "msg_setting_tab_indicator_bg");
            if (null != themeBg) {
                tabLayout.setBackground(themeBg);
            }
            tabLayout.setSelectedIndicatorColors(ThemeManager.getsInstance(getActivity()).getColor(ThemeManager.getsInstance(getActivity()).getThemePkg(), "color_tab"));

        }else {
            tabLayout.setBackgroundColor(getResources().getColor(R.color.actionbar_background_color));
            tabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.white));
        }

        tabLayout.setOnPageChangeListener(this);

        // Setting Tab Icon
        if(ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable starDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_grade_24dp");
            Drawable recentDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_schedule_24dp");
            Drawable contactDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_people_24dp");
            Drawable accountDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_palette_black_24dp");
            Drawable blockedDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_block_24dp");
            // Themed icons are used only if all five are found; if any one is missing, the full
            // bundled set is used instead. In the themed branch, voicemail still uses the bundled
            // icon.
            if(null!=starDrawable && null!=recentDrawable && null!=contactDrawable && null!=accountDrawable && null!=blockedDrawable){
                // In pager order: calls, messages, contacts, themes, block, then voicemail.
                tabIcons.add(recentDrawable);
                tabIcons.add(starDrawable);
                tabIcons.add(contactDrawable);
                tabIcons.add(accountDrawable);
                tabIcons.add(blockedDrawable);
                tabIcons.add(getResources().getDrawable(R.drawable.ic_voicemail_24dp));
            }else{
                for (int resId : tabIconResIds) {
                    Drawable drawable = getResources().getDrawable(resId);
                    tabIcons.add(drawable);
                }
            }
        }else{
            for (int resId : tabIconResIds) {
                Drawable drawable = getResources().getDrawable(resId);
                tabIcons.add(drawable);
            }
        }

        // Init view pager
        tabLayout.setViewPager(pager);


        Bundle args = getArguments();

        if (args != null) {
            // getInt yields 0 when the key is missing, so arguments without it open tab 0.
            int itemNumber = args.getInt("ItemNumber");
            pager.setCurrentItem(toDisplayPosition(itemNumber));
        } else {
            pager.setCurrentItem(0);
        }

        removeView = (RemoveView) parentView.findViewById(R.id.remove_view);
        removeViewContent = parentView.findViewById(R.id.remove_view_content);

        bannerLayout = parentView.findViewById(R.id.lists_banner_layout);
        bannerText = parentView.findViewById(R.id.tv_notification_banner);
        // These setups use the views looked up just above, so they must stay after those lookups.
        setupOverlayBanner();
        setupNotificationBanner();
        setupSubscriptionBanner(parentView);
        return parentView;
    }

    @Override
    public void onDestroyView() {
        if (adBanner != null) {
            // Releases the ad banner together with the view that hosts it.
            adBanner.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The size is read once, so a listener added during dispatch is first called on the next
        // event.
        for (int i = 0, size = pageListeners.size(); i < size; i++) {
            pageListeners.get(i).onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Stores the logical tab, but listeners still receive the raw pager position.
        currentPage = toDisplayPosition(position);
        for (int i = 0, size = pageListeners.size(); i < size; i++) {
            pageListeners.get(i).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = toDisplayPosition(position);
        // Any page selection, including one the user makes, cancels a deferred jump to tab 5.
        pendingVoicemailTab = false;
        for (int i = 0, size = pageListeners.size(); i < size; i++) {
            pageListeners.get(i).onPageSelected(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the framework action bar, which is null when the activity has none.
        actionBar = getActivity().getActionBar();
        if (getUserVisibleHint()) {
            loadIfVisible();
        }
        // Checked on every resume, so the notification banner hides once notifications are
        // enabled, for example after returning from settings.
        if (NotificationManagerCompat.from(getActivity()).areNotificationsEnabled()) {
            bannerText.setVisibility(View.GONE);
        } else {
            bannerText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logs the call, returns on a null intent, and otherwise starts the intent for a result on the
     * given activity.
     */
    public static void safedk_ComponentActivity_startActivityForResult_400537aeb948a6492f65a13e4d0b0824(ComponentActivity componentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if(intent == null)
            return;
        componentActivity.startActivityForResult(intent, i);
    }

    /**
     * Logs the call, returns on a null intent, and otherwise starts the intent from the given
     * fragment.
     */
    public static void safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
            return;
        fragment.startActivity(intent);
    }
}
