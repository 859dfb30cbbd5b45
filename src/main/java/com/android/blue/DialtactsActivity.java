/*
 * Runs the main dialer screen. It hosts a tabbed lists fragment, a dialpad fragment that slides
 * in, and two search fragments (smart-dial and regular), adding, showing, hiding or removing them
 * through fragment transactions. Search state lives in three flags: inDialpadSearch,
 * inRegularSearch and dialpadShown. The search text watcher, the dialpad query callback, back
 * handling and page selection read and change these flags, then call showSearchUi, resetSearchUi,
 * showDialpadFragment or hideDialpad. onCreate builds the action-bar search box, the floating
 * action button and the slide animations, and onResume handles the launch intent and picks a tab.
 * Once onSaveInstanceState sets stateSaved, the methods that commit transactions stop early until
 * onResume or onNewIntent clears it.
 */
package com.android.blue;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import com.android.billingclient.api.Purchase;
import com.android.blue.billing.BillingActivity;
import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.dialpad.DialpadFragment;
import com.android.blue.entity.RecommendAppInfo;
import com.android.blue.firebasepush.PushData;
import com.android.blue.list.ListsFragment;
import com.android.blue.list.PhoneFavoriteSquareTileView;
import com.android.blue.list.RegularSearchFragment;
import com.android.blue.list.SearchFragment;
import com.android.blue.list.SelectionListener;
import com.android.blue.list.SmartDialSearchFragment;
import com.android.blue.list.TileDragDispatcher;
import com.android.blue.list.TileDragListener;
import com.android.blue.service.InterceptBlockPhoneService;
import com.android.blue.settings.DialerSettingsActivity;
import com.android.blue.widget.SearchEditTextLayout;
import com.android.contacts.common.list.PhoneNumberPickerListener;
import com.safedk.android.utils.Logger;

import billing.BillingManager;

import call.log.CallLogFragment;

import app.premium.PremiumPrefs;
import utils.AppInitHelper;
import app.util3.AppUtils;
import app.util3.IntentFactory;
import app.util3.IntentUtils;
import app.util3.LauncherUtil;
import app.util3.PreferenceUtils;
import app.util3.RecommendAppUtils;
import app.util3.TelecomUtil;
import app.util3.UiUtils;
import app.cache.Contact;
import app.cache.ImplRouter;

import java.util.ArrayList;
import java.util.List;

import common.Analytics;
import common.PreferenceHelper;
import core.SettingsInitializer;

import permission.PermissionUtils;

import smartdial.NumberNormalizer;
import smartdial.SmartDialSettings;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import anim.AnimationListenerAdapter;

import ui.ActionBarController;
import toast.ToastHelper;

import gdpr.GdprTool;
import ads.GdprManager;

import touch.TouchTracker;

import provider.DatabaseHelperProvider;

import event.AppFinishEvent;
import event.PushReceivedEvent;

import fab.FloatingActionButtonController;

import launch.LaunchHelper;

import push.PushHandler;

/**
 * Implements the fragment, pager, layout, billing and permission callback interfaces, so those
 * collaborators call straight back into this activity instead of through separate listener
 * objects.
 */
public class DialtactsActivity extends BaseActivity
        implements View.OnClickListener, DialpadFragment.QueryChangedListener, SelectionListener,
        CallLogFragment.HostListener, DialpadFragment.Host,
        SearchFragment.SearchListener, TileDragListener,
        PhoneNumberPickerListener, ViewPager.OnPageChangeListener,
        View.OnLayoutChangeListener,
        ActionBarController.Listener,
        BillingManager.BillingManagerListener, PermissionUtils.PermissionCallbacks {

    public static boolean activeFlag;

    private static final String TAG = "DialtactsActivity";

    /**
     * Holds the themed background bitmap set in onCreate, and onDestroy later recycles that
     * bitmap.
     */
    private FrameLayout dialtactsContainer;
    /**
     * Fragment containing the dialpad that slides into view,
     */
    protected DialpadFragment dialpadFragment;
    /**
     * Fragment for searching phone numbers using the dialpad.
     */

    private SmartDialSearchFragment smartDialFragment;

    /**
     * Set by onAttachFragment for any attached SearchFragment that is not a
     * SmartDialSearchFragment, and cast there to RegularSearchFragment. resetSearchUi removes it,
     * but the field keeps the reference.
     */
    private RegularSearchFragment searchListFragment;
    /**
     * Attached to slideOutAnimation in onCreate, so an animated hideDialpad hides the dialpad
     * fragment only after the slide-out finishes. onPause hides it directly if that animation is
     * still running.
     */
    AnimationListenerAdapter animationEndListener = new AnimationListenerAdapter() {
        @Override
        public void onAnimationEnd(Animation animation) {
            hideDialpadFragment();
        }
    };
    /**
     * Assigned in onAttachFragment. Many methods here dereference it without a null check, so they
     * depend on the lists fragment being attached first; onCreate adds it under the tag
     * "favorites" on a fresh start.
     */
    private ListsFragment favoritesFragment;
    private EditText searchEditText;
    private View voiceSearchButton;
    /**
     * Anchor view for the popup menu; onClick shows a new popup below it with a negative offset.
     */
    ImageView optionsMenuButton;
    /**
     * Red dot on the menu button. It is shown in onCreate when ads are not removed and the
     * upgrade-tip preference is still true, and hidden by openBilling and by onPurchasesUpdated
     * when a purchase is found.
     */
    private ImageView menuRedTip;
    /**
     * Replaced on each options-button click with a freshly built popup from createPopupMenu.
     */
    private PopupWindow menuPopup;
    private FloatingActionButtonController fabController;
    /**
     * Receives drag positions from DragListener and reports drops and moves back through the
     * TileDragListener methods on this activity.
     */
    private TileDragDispatcher dragController;
    /**
     * Loaded in onCreate from orientation and layout direction; the slide-out animation also
     * carries animationEndListener.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private DialerDatabaseHelper dialerDatabaseHelper;
    /**
     * Search state
     */
    private String searchQuery;
    /**
     * Whether starting search UI with search from dial button.
     */
    private boolean inDialpadSearch;
    /**
     * Whether starting search UI with search from search button.
     */
    private boolean inRegularSearch;
    /**
     * Whether the dialpad is shown.
     */
    private boolean dialpadShown;
    /**
     * Restored dialpad visibility from the saved state. It stops onAttachFragment from hiding the
     * restored dialpad, makes onResume show it again, and onResume then clears it.
     */
    private boolean dialpadShownOnRestore;
    private boolean landscape;
    /**
     * Large action bar height in pixels, read once in onCreate and handed to fragments through
     * getActionBarHeight.
     */
    private int actionBarHeight;
    /**
     * True from onSaveInstanceState until onResume or onNewIntent. While true, showSearchUi,
     * resetSearchUi, showDialpadFragment, onBackPressed and the transaction in hideDialpadFragment
     * do nothing, because committing a fragment transaction after state is saved makes the
     * fragment manager throw IllegalStateException.
     */
    private boolean stateSaved;
    private ActionBarController searchBarController;
    /**
     * True on creation unless restored as false. onResume processes the launch intent through
     * handleNewIntent only while it is true, then clears it.
     */
    private boolean firstLaunch;
    /**
     * First voice recognition match, stored by onActivityResult and written into the search box by
     * the following onResume.
     */
    private String voiceSearchResult;
    /**
     * Set by onRestart and cleared again in onResume; nothing else reads it here.
     */
    private boolean restarted;
    /**
     * Set when the overlay request came from the pop-up guide rather than the banner. The 1001
     * result branch reads it to choose the analytics event, then clears it.
     */
    private boolean pendingOverlayPop;
    /**
     * Permission guide layout from the inflated stub; while it is visible, back press does not
     * exit the app.
     */
    private RelativeLayout startBgPermissionLayout;
    private ViewStub subSuccessStub;
    /**
     * Set after placing a call so the search UI is cleared on pause.
     */
    private boolean pendingDialpadAction;
    /**
     * Set when an in-call dial intent arrives while the dialpad is not visible.
     */
    private boolean pendingDialpadShow;
    /**
     * Normalized dialpad query held while the dialpad is not visible. onCreateOptionsMenu copies
     * it into the search box and clears it.
     */
    private String pendingQuery;

    private FrameLayout mainLayout;
    private int screenHeight = 0;
    /**
     * One third of the screen height, for example 1920 / 3 = 640 pixels. onLayoutChange treats a
     * bottom-edge move larger than this as a resize worth reacting to.
     */
    private int layoutChangeThreshold = 0;

    /**
     * Billing client wrapper created in onCreate, connected in onResume when its state is 0, and
     * released in onDestroy.
     */
    private BillingManager managerHelper;
    /**
     * Set when a purchase's first SKU is one of the three subscription SKUs.
     */
    private boolean removeAdsPurchased;
    /**
     * Set when a purchase's first SKU is the one-time no-ads SKU.
     */
    private boolean hasOldPremium;
    /**
     * Read once in onCreate before the current version is saved, so the About entry can show its
     * new-version badge for this session.
     */
    private boolean newVersionFlag = false;
    /**
     * Tab index passed to ListsFragment as "ItemNumber" when the activity opens from a theme
     * apply; the value is 3.
     */
    private int itemNumber;
    /**
     * Last matching SKU seen in onPurchasesUpdated. It stays empty when no purchase matches and is
     * passed to PremiumPrefs.setProductId.
     */
    private String lastSku = "";

    /**
     * Keeps searchQuery in step with the action-bar search box and switches between search UIs as
     * the text goes from empty to non-empty and back.
     */
    private final TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Returning on unchanged text stops setText calls that rewrite the same value, such as
            // resetSearchUi's clear, from running the search logic again.
            final String newText = s.toString();
            if (newText.equals(searchQuery)) {
                // Ignore unchanged text.
                return;
            }
            searchQuery = newText;

            // Show search result with non-empty text. Show a bare list otherwise.
            if (!TextUtils.isEmpty(newText)) {
                // Non-empty text picks the UI from the current mode. Dialpad open with dialpad
                // search gives smart-dial search over the dialpad; dialpad closed with regular
                // search gives regular search without it. Any other combination only forwards the
                // query below.
                if (dialpadShown && inDialpadSearch) {
                    showSearchUi(dialpadShown, searchQuery, true, true);
                } else if (!dialpadShown && inRegularSearch) {
                    showSearchUi(dialpadShown, searchQuery, true, false);
                }
            } else {
                // Text cleared while the dialpad is up and a search is active: this closes the
                // dialpad with animation, keeping its digits, leaves search, hides the keyboard
                // and restores the filter menu.
                if (dialpadShown && isSearchActive()) {
                    if (favoritesFragment != null && favoritesFragment.filterMenuView != null) {
                        favoritesFragment.filterMenuView.setVisibility(View.VISIBLE);
                    }
                    hideDialpad(true, false);
                    resetSearchUi();
                    UiUtils.hideKeyboard(mainLayout);
                    inDialpadSearch = false;
                    inRegularSearch = false;
                }
            }
            // Forwards the query to whichever search fragment is visible, checking smart dial
            // first.
            if (smartDialFragment != null && smartDialFragment.isVisible()){
                smartDialFragment.setQueryString(searchQuery, false);
            }else if (searchListFragment != null && searchListFragment.isVisible()){
                searchListFragment.setQueryString(searchQuery, false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Handles taps on the search box area. Only when no search is active, it switches to
     * regular-search mode, expands the box and moves the pager to page 2. The search fragment
     * itself appears later, once the text watcher sees non-empty text.
     */
    private final View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Repeated taps during an active search do nothing, so the current mode and page are
            // not disturbed.
            if (!isSearchActive()) {
                inDialpadSearch = false;
                inRegularSearch = true;
                searchBarController.setSearchBoxActive(true);
                if (favoritesFragment != null && favoritesFragment.pager != null){
                    favoritesFragment.pager.setCurrentItem(2);
                }
                Analytics.logEvent(DialtactsActivity.this,"searchbar_click");
            }
        }
    };

    /**
     * For ACTION_CALL_BUTTON this brings up the in-call screen and returns true, so
     * handleNewIntent finishes this activity. Without READ_PHONE_STATE it returns false and the
     * intent is treated as an ordinary one.
     */
    private boolean isCallButtonIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CALL_BUTTON.equals(action)) {
            if (!PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
                return false;
            }
            TelecomUtil.getTelecomManager(this).showInCallScreen(false);
            return true;
        }
        return false;
    }

    /**
     * Forwards drag positions to the tile drag controller.
     */
    private class DragListener implements View.OnDragListener {
        /**
         * Only location events are forwarded, with coordinates truncated to ints. Returning true
         * for every event keeps the layout receiving the rest of the drag.
         */
        @Override
        public boolean onDrag(View v, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION) {
                dragController.dispatchDragOver(v, (int) event.getX(), (int) event.getY());
            }
            return true;
        }
    }

    /**
     * Runs before the input method sees the key, so back presses reach this listener while the
     * keyboard is open.
     */
    private final View.OnKeyListener preImeKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On back down: an empty search box closes the search UI, otherwise the dial button
            // returns.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (TextUtils.isEmpty(searchEditText.getText().toString())) {
                    // If the search term is empty, close the search UI.
                    clearSearchIfEmpty();
                } else {
                    // Otherwise bring back the dial button.
                    showFabDialIcon();
                }
            }
            // Returning false lets the back key continue to normal handling after this side
            // effect.
            return false;
        }
    };

    /**
     * Opens the upgrade screen from the popup menu. Any exception is printed and swallowed, so a
     * failure midway can leave the popup open.
     */
    private void openBilling(Context context, ImageView iv_red_tip, PopupWindow pw, View a) {
        try {
            // Turning this preference off stops both onCreate and createPopupMenu from showing the
            // upgrade dots again.
            PreferenceHelper.putValue(context, "is_show_upgrade_pro_red_tip", false);
            menuRedTip.setVisibility(View.GONE);
            iv_red_tip.setVisibility(View.GONE);
            pw.dismiss();
            Intent to_billing_activity_intent = new Intent();
            to_billing_activity_intent.setClass(DialtactsActivity.this, BillingActivity.class);
            safeStartActivity(DialtactsActivity.this, to_billing_activity_intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of the three recommended-app handlers dismisses the popup, then opens the store entry
     * at the entry's market URI.
     */
    private void openRecommendedApp(PopupWindow pw, RecommendAppInfo info, View a) {
        pw.dismiss();
        IntentUtils.openMarket(DialtactsActivity.this, info.mMarketUri);
    }

    private void openSecondRecommendedApp(PopupWindow pw, RecommendAppInfo info, View a) {
        pw.dismiss();
        IntentUtils.openMarket(DialtactsActivity.this, info.mMarketUri);
    }

    private void openThirdRecommendedApp(PopupWindow pw, RecommendAppInfo info, View a) {
        pw.dismiss();
        IntentUtils.openMarket(DialtactsActivity.this, info.mMarketUri);
    }

    /**
     * Logs the click, starts settings, then dismisses the popup.
     */
    private void openMainMenuSettings(PopupWindow pw, View a) {
        Analytics.logEvent(this, "mainmenu_settings");
        openSettings();
        pw.dismiss();
    }

    /**
     * Opens the About screen from the popup menu.
     */
    private void openAboutPage(TextView new_version_img, PopupWindow pw, View a) {
        try {
            Analytics.logEvent(this, "mainmenu_click_about");
            // Recording the click makes createPopupMenu stop showing the new-version badge, even
            // while newVersionFlag is still true.
            PreferenceHelper.putValue(this, "is_click_new_version_at_about", true);
            new_version_img.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setClass(DialtactsActivity.this, AboutActivity.class);
            safeStartActivity(DialtactsActivity.this, intent);
            pw.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Billing errors are only logged; no UI state changes.
     */
    @Override
    public void onBillingError(int errorCode) {
        Log.d("billing", "onBillingError()... " + errorCode);
    }

    /**
     * Runs on each global layout of the floating action button container. It hands the main
     * layout's width to the controller and re-aligns without animation. A dead tree observer means
     * the view tree has gone, so the method stops.
     */
    private void onGlobalLayoutReady(View fabContainer) {
        ViewTreeObserver observer = fabContainer.getViewTreeObserver();
        if (!observer.isAlive()) {
            return;
        }

        // The whole main layout width, not a padding value, is what the controller receives as
        // screen width.
        int fabPadding = mainLayout.getWidth();

        fabController.setScreenWidth(fabPadding);
        fabController.align(getCurrentSearchMode(), false);
    }

    /**
     * Posted from onCreate with a 1 ms delay, so the services start after onCreate returns. Start
     * failures are printed and ignored.
     */
    private void startBlockingService() {
        try {
            InterceptBlockPhoneService.startInterceptService(getApplicationContext());
            AppUtils.startServices(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the lists fragment to request the overlay permission of the given type. The pending
     * flag is set only when that fragment exists, so the result branch can tell the pop-up guide
     * from the banner.
     */
    private void onOverlayPopAllow(int type, View view) {
        Analytics.logEvent(getApplicationContext(),"overlay_pop_allow_click");
        if (favoritesFragment != null)
        {
            favoritesFragment.requestOverlayPermission(type);
            pendingOverlayPop = true;
        }
    }

    /**
     * Finishes when the consent preference holds no int, read back as the default -1.
     */
    private void finishIfNoConsent(){
        SharedPreferences pref = getSharedPreferences("oxsdk_preferences", android.content.Context.MODE_PRIVATE);
        if(pref.getInt("pref_custom_consent_string", -1) == -1){
           finish();
        }
    }

    /**
     * A false result ends here. A true result shows the consent dialog, and after it closes the
     * activity finishes if no consent value was stored.
     */
    private void onPrivacyResult(boolean consentResult){
       if(!consentResult){
           return;
       }
       GdprManager.INSTANCE.showDialog(this, false, ()->{
           finishIfNoConsent();
       });

    }

    /**
     * Logs a refusal when back is released on the phone-permission dialog. Returning false keeps
     * the dialog's default back handling, which dismisses it.
     */
    private boolean onPermissionDialogKey(DialogInterface dialog, int keyCode, KeyEvent event){
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            Analytics.logEvent(getApplicationContext(),"permission_phone_refuse");
        }
        return false;
    }


    /**
     * Consumes back only in dialpad search when the smart-dial fragment has no results. It then
     * hides the dialpad with animation and clears its digits; every other case returns false.
     */
    @Override
    public boolean handleBackSearch() {
        if (inDialpadSearch){
            if (smartDialFragment != null){
                if (!smartDialFragment.hasResults()){
                    hideDialpad(true, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the tracked query is non-null and non-empty.
     */
    @Override
    public boolean hasSearchText() {
        return !TextUtils.isEmpty(searchQuery);
    }

    /**
     * Leaves search only when a search is active and the query is empty; otherwise returns false
     * and changes nothing.
     */
    private boolean clearSearchIfEmpty() {
        if (isSearchActive() && TextUtils.isEmpty(searchQuery)) {
            resetSearchUi();
            UiUtils.hideKeyboard(mainLayout);
            return true;
        }
        return false;
    }

    /**
     * Reports an ongoing call through the telecom manager. Missing READ_PHONE_STATE or any
     * exception from the telecom call gives false.
     */
    private boolean isInCall2() {
        if (!PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)) {
            return false;
        }
        try {
            return TelecomUtil.getTelecomManager(this).isInCall();
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the voice button only if some activity handles speech recognition. It also re-installs
     * the click listener that onPause removes, which is why onResume calls it.
     */
    private void updateVoiceSearchVisibility() {
        Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Disable voice search if phone lacks speech capability
        if (isIntentResolvable(speech)) {
            voiceSearchButton.setVisibility(View.VISIBLE);
            // The listener must be set again here because onPause clears it.
            voiceSearchButton.setOnClickListener(this);
        } else {
            voiceSearchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Call button intents show the in-call screen; dial intents or an active call open the
     * dialpad.
     *
     * @param newIntent The new Intent that was started for the activity.
     */
    private void handleNewIntent(Intent newIntent) {
        // A call-button intent has already opened the in-call screen, so this activity finishes
        // rather than showing its own UI.
        if(isCallButtonIntent(newIntent)){
            finish();
            return;
        }
        // An active call or a dial intent opens the dialpad with animation. showDialpadFragment
        // does nothing if the dialpad is already shown or state is saved.
        final boolean isInCall = isInCall2();

        if (isInCall || isDialIntent(newIntent)) {
            showDialpadFragment(true);
            dialpadFragment.setDialpadVisible(true);
            // When the dialpad is still not visible during a call, onResume hides it again once
            // the call has ended and this flag is set.
            if (isInCall && !dialpadFragment.isVisible()) {
                // Remember to hide the dialpad again once the call screen is left.
                pendingDialpadShow = true;
            }
        }
    }

    /**
     * Caches each fragment as the fragment manager attaches it and wires its listener.
     * SmartDialSearchFragment is tested before SearchFragment because it is also a SearchFragment;
     * any other SearchFragment is cast to RegularSearchFragment.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        if (fragment instanceof DialpadFragment) {
            dialpadFragment = (DialpadFragment) fragment;
            // A dialpad attached while neither shown nor due to be restored is hidden at once.
            // showDialpadFragment sets dialpadShown before committing, so its own dialpad is not
            // hidden here.
            if (!dialpadShown && !dialpadShownOnRestore) {
                final FragmentTransaction transaction =
                        getSupportFragmentManager().beginTransaction();
                transaction.hide(dialpadFragment);
                transaction.commit();
            }
        } else if (fragment instanceof SmartDialSearchFragment) {
            smartDialFragment = (SmartDialSearchFragment) fragment;
            smartDialFragment.setSearchListener(this);
        } else if (fragment instanceof SearchFragment) {
            searchListFragment = (RegularSearchFragment) fragment;
            searchListFragment.setSearchListener(this);
        } else if (fragment instanceof ListsFragment) {
            favoritesFragment = (ListsFragment) fragment;
            // The lists fragment reports pager changes to onPageSelected and the other page
            // callbacks on this activity.
            favoritesFragment.addPageChangeListener(this);
        }
    }

    /**
     * The registration check matters because EventBus throws when the same subscriber registers
     * twice.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters only when registered, so onDestroy after an early return from onCreate does not
     * fail.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; finishes unless the activity is already finishing. A null
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FinishEvent(AppFinishEvent e) {
        if (e == null) {
            return;
        }
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Shows the received push through PushHandler on the main thread; a null event or null push
     * data is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FirebasePushEvent(PushReceivedEvent e) {
        if (e == null) {
            return;
        }
        PushData pushData = e.getPushData();
        if (pushData == null) {
            return;
        }
        PushHandler.showPush(this, pushData);
    }

    /**
     * Builds the screen in a fixed order. Early exits come first, then billing and consent, the
     * content view and action-bar search box, the floating button, fragments or restored state,
     * animations, and finally one-time setup and background work.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the permission guide is shown, setup stops here and fabController stays null.
        // onNewIntent relies on that null to finish this activity.
        if (RequestPermissionsActivity.showPermissionGuideIfNeeded(this)) {
            return;
        }

        // A launcher-icon start into a task whose root is another activity finishes this one, so
        // the existing task is brought forward instead.
        if (!isTaskRoot()) {
            if (getIntent() != null) {
                if (getIntent().getBooleanExtra("onAppIconClick", false)) {
                    finish();
                    return;
                }
            }
        }

        // Registered early, so finish and push events can arrive as soon as the activity exists.
        registerEventBus();

        managerHelper = new BillingManager(this, this);
        requestPrivacyConsent();

        // The splash preference defaults to false and is set true just below. So the first
        // creation skips the splash, and later creations show it.
        boolean enableSplash = (Boolean) PreferenceHelper.getValue(this, "pref_is_show_splash", false);
        if (enableSplash) {
            try {
                Intent intent = new Intent(this, SplashActivity.class);
                safeStartActivity(this, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Stored unconditionally, so every creation after this one shows the splash.
        PreferenceHelper.putValue(this, "pref_is_show_splash", true);

        PushHandler.handleIntent(getIntent());

        firstLaunch = true;

        // Read before saveCurrentVersion runs further down, so the flag reflects the state before
        // this launch.
        newVersionFlag = PreferenceUtils.isNewVersion(this);

        final Resources resources = getResources();

        // Large action bar height, reported to fragments through getActionBarHeight.
        actionBarHeight = resources.getDimensionPixelSize(caller.id.phone.number.block.R.dimen.action_bar_height_large);

        setContentView(caller.id.phone.number.block.R.layout.dialtacts_activity);

        dialtactsContainer = (FrameLayout) findViewById(caller.id.phone.number.block.R.id.dialtacts_container);

        // With an external theme, the background bitmap is loaded at screen size and wrapped with
        // Resources built from the default display metrics. A missing bitmap clears the background
        // instead.
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            //setBackground
            Bitmap bitmap = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "msg_conversation_bg_default", AppUtils.getScreenWidth(this), AppUtils.getScreenHeight(this));
            if (bitmap != null) {
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Creates fresh Resources from the app assets and current display metrics for the
                // bitmap drawable, with no configuration passed.
                Resources res = new Resources(getAssets(), metrics, null);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(res, bitmap);
                dialtactsContainer.setBackground(bitmapDrawable);
            } else {
                dialtactsContainer.setBackground(null);
            }
        }

        final Window window = getWindow();
        // Removes the window background, so only the container and fragments draw behind the
        // content.
        window.setBackgroundDrawable(null);
        final ActionBar actionBar = getActionBar();
        // Replaces the action bar content with the search box layout; the controller below drives
        // its expanded and collapsed states.
        actionBar.setCustomView(caller.id.phone.number.block.R.layout.search_edittext);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setBackgroundDrawable(null);
        final SearchEditTextLayout searchEditTextLayout = (SearchEditTextLayout)
                actionBar.getCustomView().findViewById(caller.id.phone.number.block.R.id.search_view_container);
        searchEditTextLayout.setPreImeKeyListener(preImeKeyListener);
        // Created before the text watcher and click listeners are attached, because they call into
        // it.
        searchBarController = new ActionBarController(this, searchEditTextLayout);

        searchEditText = (EditText) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_view);
        // From here on, every change to the search text, including programmatic setText calls,
        // goes through searchTextWatcher.
        searchEditText.addTextChangedListener(searchTextWatcher);
        voiceSearchButton = searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.voice_search_button);

        // The magnifying glass, the start-search hint and the whole layout all share
        // searchClickListener.
        searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_magnifying_glass).setOnClickListener(searchClickListener);
        // External themes supply search and voice icons from the theme package. When one is
        // missing, the built-in icon is used with the search-box tint.
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            Drawable searchDrawable = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "ic_ab_search");
            if (searchDrawable != null) {
                ((ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_magnifying_glass)).setImageDrawable(searchDrawable);
            } else {
                ((ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_magnifying_glass))
                        .setImageResource(caller.id.phone.number.block.R.drawable.ic_ab_search);
                ((ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_magnifying_glass)).setColorFilter(getResources().getColor(caller.id.phone.number.block.R.color.searchbox_icon_tint));
            }
            Drawable voiceSearchDrawable = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "ic_voice_search");
            if (voiceSearchDrawable != null){
                ((ImageView)searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.voice_search_button)).setImageDrawable(voiceSearchDrawable);
            }else {
                ((ImageView)searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.voice_search_button))
                        .setImageResource(caller.id.phone.number.block.R.drawable.ic_voice_search);
                ((ImageView)searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.voice_search_button)).setColorFilter(getResources().getColor(caller.id.phone.number.block.R.color.searchbox_icon_tint));
            }

            // Theme content colour is applied to both the hint and the typed text.
            int color = ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(), "color_text_content");
            ((TextView)searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_box_start_search)).setHintTextColor(color);
            searchEditText.setTextColor(color);

        } else {
            ((ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_magnifying_glass))
                    .setImageResource(caller.id.phone.number.block.R.drawable.ic_ab_search);
            ((ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_magnifying_glass)).setColorFilter(getResources().getColor(caller.id.phone.number.block.R.color.searchbox_icon_tint));
            ((ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.voice_search_button))
                    .setImageResource(caller.id.phone.number.block.R.drawable.ic_voice_search);
            ((ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.voice_search_button)).setColorFilter(getResources().getColor(caller.id.phone.number.block.R.color.searchbox_icon_tint));
        }
        // Tapping the hint text goes to the same search entry as the icon.
        searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.search_box_start_search).setOnClickListener(searchClickListener);
        searchEditTextLayout.setOnClickListener(searchClickListener);
        // Tapping the search view shrinks the floating button, and the box's back button goes
        // through onBackPressed.
        searchEditTextLayout.setCallback(new SearchEditTextLayout.Callback() {
            @Override
            public void onSearchViewClicked() {
                fabController.scaleOut();
            }

            @Override
            public void onBackButtonClicked() {
                DialtactsActivity.this.onBackPressed();
            }
        });

        // Decides below whether the dialpad slides in from the side or from the bottom.
        landscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        final View floatingActionButtonContainer =
                findViewById(caller.id.phone.number.block.R.id.floating_action_button_container);
        ImageView floatingActionButton = (ImageView) findViewById(caller.id.phone.number.block.R.id.floating_action_button);
        ImageView floatingActionButtonBackground = (ImageView) findViewById(caller.id.phone.number.block.R.id.floating_action_button_background);

        // External themes may supply the dial icon and the button background colour; otherwise the
        // built-in icon and the action-bar colour are used.
        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            Drawable dialIcon = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "fab_ic_dial");
            if (dialIcon != null) {
                floatingActionButton.setImageDrawable(dialIcon);
            } else {
                floatingActionButton.setImageResource(caller.id.phone.number.block.R.drawable.fab_ic_dial);
            }
            floatingActionButtonBackground.setColorFilter(ThemeManager.getsInstance(this).getColor(ThemeManager.getsInstance(this).getThemePkg(), "color_floater_background"), PorterDuff.Mode.SRC_IN);

        } else {
            floatingActionButtonBackground.setImageResource(caller.id.phone.number.block.R.drawable.ic_float_bg_blue);
            floatingActionButtonBackground.setColorFilter(getResources().getColor(caller.id.phone.number.block.R.color.actionbar_background_color), PorterDuff.Mode.SRC_IN);
            floatingActionButton.setImageResource(caller.id.phone.number.block.R.drawable.fab_ic_dial);
        }

        floatingActionButton.setOnClickListener(this);
        // The controller wraps the container and button; later calls here show, hide, scale and
        // re-icon through it.
        fabController = new FloatingActionButtonController(this, floatingActionButtonContainer, floatingActionButton);

        // With an external theme and no overflow icon, the menu button keeps whatever image the
        // layout gives it.
        optionsMenuButton = (ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.dialtacts_options_menu_button);

        if (ThemeManager.getsInstance(this).isExternalTheme()) {
            Drawable menuIcon = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "ic_overflow_menu");
            if (menuIcon != null) {
                optionsMenuButton.setImageDrawable(menuIcon);
            }
        } else {
            optionsMenuButton.setImageResource(caller.id.phone.number.block.R.drawable.ic_overflow_menu);
            optionsMenuButton.setColorFilter(getResources().getColor(caller.id.phone.number.block.R.color.searchbox_icon_tint));
        }

        optionsMenuButton.setOnClickListener(this);
        menuRedTip = (ImageView) searchEditTextLayout.findViewById(caller.id.phone.number.block.R.id.iv_menu_red_tip);

        // The red dot shows only to users without removed ads who have not yet opened the upgrade
        // screen.
        if (!PremiumPrefs.isAdsRemoved(this)) {
            boolean show_pro_menu_tip = (Boolean) PreferenceHelper.getValue(this, "is_show_upgrade_pro_red_tip", true);
            if (show_pro_menu_tip) {
                menuRedTip.setVisibility(View.VISIBLE);
            }
        }

        // On a fresh start the lists fragment is added under the tag "favorites"; on recreation
        // the fragment manager restores the fragments itself.
        if (savedInstanceState == null) {
            ListsFragment listsFragment = new ListsFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(caller.id.phone.number.block.R.id.dialtacts_frame, listsFragment, "favorites")
                    .commit();

            Intent at_intent = getIntent();
            if (at_intent != null) {
                // Launch from a theme apply passes ItemNumber 3 to the lists fragment as its
                // argument.
                boolean isEnterFromTheme = at_intent.getBooleanExtra("from_theme_apply", false);

                if (isEnterFromTheme) {
                    itemNumber = 3;
                    Bundle bundle = new Bundle();
                    bundle.putInt("ItemNumber", itemNumber);
                    listsFragment.setArguments(bundle);
                }
            }
        } else {

            // Reads back the keys written by onSaveInstanceState; the dialpad flag goes to
            // dialpadShownOnRestore, not to dialpadShown.
            searchQuery = savedInstanceState.getString("search_query");
            inRegularSearch = savedInstanceState.getBoolean("in_regular_search_ui");
            inDialpadSearch = savedInstanceState.getBoolean("in_dialpad_search_ui");
            firstLaunch = savedInstanceState.getBoolean("first_launch");
            dialpadShownOnRestore = savedInstanceState.getBoolean("is_dialpad_shown");

            searchBarController.restoreInstanceState(savedInstanceState);
        }

        // In landscape the dialpad slides from the side, mirrored for right-to-left layouts; in
        // portrait it slides from the bottom.
        final boolean isLayoutRtl = UiUtils.isRtl(this);
        if (landscape) {
            slideInAnimation = AnimationUtils.loadAnimation(this,
                    isLayoutRtl ? caller.id.phone.number.block.R.anim.dialpad_slide_in_left : caller.id.phone.number.block.R.anim.dialpad_slide_in_right);
            slideOutAnimation = AnimationUtils.loadAnimation(this,
                    isLayoutRtl ? caller.id.phone.number.block.R.anim.dialpad_slide_out_left : caller.id.phone.number.block.R.anim.dialpad_slide_out_right);
        } else {
            slideInAnimation = AnimationUtils.loadAnimation(this, caller.id.phone.number.block.R.anim.dialpad_slide_in_bottom);
            slideOutAnimation = AnimationUtils.loadAnimation(this, caller.id.phone.number.block.R.anim.dialpad_slide_out_bottom);
        }

        // The cubic curve (0,0)-(0.2,1) eases out for the slide-in; (0.4,0)-(1,1) eases in for the
        // slide-out.
        PathInterpolator pathInterpolator = new PathInterpolator(0f, 0f, 0.2f, 1f);
        PathInterpolator pathInterpolator_re = new PathInterpolator(0.4f, 0, 1f, 1f);

        slideInAnimation.setInterpolator(pathInterpolator);
        slideOutAnimation.setInterpolator(pathInterpolator_re);

        // The listener hides the dialpad fragment when the slide-out ends.
        slideOutAnimation.setAnimationListener(animationEndListener);

        mainLayout = (FrameLayout) findViewById(caller.id.phone.number.block.R.id.dialtacts_mainlayout);
        // This layout has no tiles, so no tile is ever found under a drag.
        dragController = new TileDragDispatcher((x, y) -> null);
        dragController.addListener(this);
        // Sends drag events over the main layout to the drag controller.
        mainLayout.setOnDragListener(new DragListener());

        // Re-aligns the floating button on each layout of its container, once real widths are
        // known.
        floatingActionButtonContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(() -> onGlobalLayoutReady(floatingActionButtonContainer));

        dialerDatabaseHelper = DatabaseHelperProvider.getHelper(this);
        SmartDialSettings.initialize(DialtactsActivity.this);

        // The display height sets the threshold; for example 2400 pixels gives 800.
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        layoutChangeThreshold = screenHeight / 3;

        // First-run setup suppresses the what's-new preference and runs the app's first-run
        // initialisation.
        if(SettingsInitializer.isFirstRun(this)){
            PreferenceHelper.putValue(this, "VersionChecker_show_whats_new", false);
            AppUtils.initFirstRun(DialtactsActivity.this);
        }

        //初始化启动后台弹出页面权限引导
        showStartBgPermissionGuide();
        AppInitHelper.init(DialtactsActivity.this);

        if (newVersionFlag) {
            PreferenceUtils.saveCurrentVersion(this);
        }

        // Creates the SMS shortcut only if none with that label is among launcher favorites and it
        // has not been created before; the preference records the creation.
        if (!LauncherUtil.isInLauncherFavorites(getApplicationContext(), getString(caller.id.phone.number.block.R.string.shortcut_sms_name))
                && !(boolean)PreferenceHelper.getValue(getApplication(),"has_shortcut_sms", false)){
            LauncherUtil.createSmsShortcut(getApplicationContext(), 1);
            PreferenceHelper.putValue(getApplicationContext(), "has_shortcut_sms", true);
        }
        // The contact shortcut is created once; the preference stops repeats on later launches.
        boolean hasShortcut = (boolean)PreferenceHelper.getValue(getApplication(),"hasShortcut", false);

        if(!hasShortcut){
            LauncherUtil.createContactShortcut(getApplicationContext(),2);
            PreferenceHelper.putValue(getApplicationContext(), "hasShortcut", true);
        }

        // Deferred so the blocking services start after onCreate returns.
        mainLayout.postDelayed(() -> startBlockingService(), 1);

        LaunchHelper.onMainCreated(this);

    }

    /**
     * Starts the consent manager and forwards its result to onPrivacyResult.
     */
    private void requestPrivacyConsent(){
        GdprTool gdprTool = GdprTool.MAX;
        GdprManager.INSTANCE.initManager(this, gdprTool, "https://privacy.example/privacypolicy.html", consentResult->{
            onPrivacyResult(consentResult);
        });
    }

    /**
     * Shows the background-start permission guide once inflated. Type -1 means there is nothing to
     * request, the same test onActivityResult uses for success.
     */
    private void showStartBgPermissionGuide() {
        int type = AppUtils.getStartBgPermissionType(DialtactsActivity.this);
        if (type == -1) {
            return;
        }
        if (!AppUtils.shouldShowStartBgGuide(DialtactsActivity.this)) {
            return;
        }
        // After inflate, a ViewStub leaves the hierarchy, so a later lookup by this id returns
        // null and the method stops.
        subSuccessStub = (ViewStub) findViewById(caller.id.phone.number.block.R.id.vs_sub_suc);
        if (subSuccessStub == null) {
            return;
        }
        // Inflating replaces the stub with the guide layout holding the title, description and
        // allow views.
        View pop_view = subSuccessStub.inflate();
        if (pop_view == null) {
            return;
        }
        startBgPermissionLayout = (RelativeLayout) pop_view.findViewById(caller.id.phone.number.block.R.id.guide_start_bg_permission);
        TextView title = (TextView) pop_view.findViewById(caller.id.phone.number.block.R.id.tv_title);
        TextView desc = (TextView) pop_view.findViewById(caller.id.phone.number.block.R.id.tv_permission_name);
        TextView allow = (TextView) pop_view.findViewById(caller.id.phone.number.block.R.id.tv_allow);
        startBgPermissionLayout.setVisibility(View.VISIBLE);
        Analytics.logEvent(getApplicationContext(),"overlay_pop_show");
        // Type 0 and type 1 get matching texts; any other type keeps the layout's default texts.
        switch (type) {
            case 0: {
                title.setText(getString(caller.id.phone.number.block.R.string.start_bg_background_permission_des));
                desc.setText(getString(caller.id.phone.number.block.R.string.start_bg_background_permission));
                break;
            }
            case 1: {
                title.setText(getString(caller.id.phone.number.block.R.string.start_bg_pop_permission_des));
                desc.setText(getString(caller.id.phone.number.block.R.string.start_bg_pop_permission));
                break;
            }
            default:
                break;
        }
        // The allow button requests the permission for the same type that chose the texts.
        allow.setOnClickListener(v -> onOverlayPopAllow(type, v));
    }

    /**
     * Used as a hook after invalidateOptionsMenu: it applies the pending dialpad query and
     * refreshes the action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final String savedQuery = pendingQuery;
        if (savedQuery != null) {
            searchEditText.setText(savedQuery);
            pendingQuery = null;
        }

        if (searchBarController != null) {
            searchBarController.refresh();
        }

        // Returning false means no options menu is shown; the popup menu replaces it.
        return false;
    }

    /**
     * Stores the new intent, so later getIntent calls in onResume and getDialerActivityName see
     * it.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        setIntent(newIntent);
        // The activity was not set up in onCreate.
        if (fabController == null) {
            // A null controller means onCreate stopped early, so there is no UI to update.
            finish();
            return;
        }
        // The activity is receiving intents again, so fragment transactions are allowed.
        stateSaved = false;

        handleNewIntent(newIntent);
        // Makes onCreateOptionsMenu run again, which applies any pendingQuery.
        invalidateOptionsMenu();
    }

    /**
     * Starts the slide-in on the dialpad view when the fragment reports a running animation;
     * otherwise it only resets the translation to 0. Visible search results are then shown.
     */
    public void animateDialpadIn() {
        if (dialpadFragment.isAnimationRunning()) {
            dialpadFragment.getView().startAnimation(slideInAnimation);
        } else {
            dialpadFragment.setTranslationY(0);
        }
        updateSearchResultsVisibility();
    }

    /**
     * Builds a new popup each call. Its focusable, outside-touchable setup with a transparent
     * background lets an outside tap dismiss it.
     */
    private PopupWindow createPopupMenu(final Context mContext) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(caller.id.phone.number.block.R.layout.popupwindow_menu, null);

        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(android.R.color.transparent)));
        // Focus lets the popup take key events, including back, while it is open.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        TextView pro_title = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_pro_title);
        TextView pro_detail = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_pro_detail);
        ImageView pro_tip = (ImageView) contentView.findViewById(caller.id.phone.number.block.R.id.iv_pro_red_tip);

        // Ad-free users see the pro notice with no upgrade row; other users see the upgrade text
        // and possibly the red dot.
        if (PremiumPrefs.isAdsRemoved(mContext)) {
            pro_title.setText(getString(caller.id.phone.number.block.R.string.pro_version_tip));
            contentView.findViewById(caller.id.phone.number.block.R.id.pro_app).setVisibility(View.GONE);

        } else {
            pro_title.setText(getString(caller.id.phone.number.block.R.string.pro_tip_user_upgrade));
            pro_detail.setVisibility(View.VISIBLE);

            boolean show_pro_menu_tip = (Boolean) PreferenceHelper.getValue(mContext, "is_show_upgrade_pro_red_tip", true);
            if (show_pro_menu_tip) {
                pro_tip.setVisibility(View.VISIBLE);
            }
        }

        contentView.findViewById(caller.id.phone.number.block.R.id.pro_app).setOnClickListener(view -> openBilling(mContext, pro_tip, popupWindow, view));

        // Recommendations load only for users without removed ads; the list stays null otherwise.
        List<RecommendAppInfo> recommendAppInfoList = null;
        if (!PremiumPrefs.isAdsRemoved(DialtactsActivity.this)) {
            recommendAppInfoList = RecommendAppUtils.getFilteredRecommendInfos(mContext);
        }

        // Each slot appears only when the list is long enough. Two entries, for example, show
        // slots 1 and 2 and leave slot 3 hidden.
        if (recommendAppInfoList != null && recommendAppInfoList.size() > 0) {

            final RecommendAppInfo recommendAppInfo = recommendAppInfoList.get(0);
            RelativeLayout menu_recommend_1 = (RelativeLayout) contentView.findViewById(caller.id.phone.number.block.R.id.menu_recommend_1);
            menu_recommend_1.setVisibility(View.VISIBLE);
            TextView title_1 = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_title_1);
            TextView detail_1 = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_detail_1);
            title_1.setText(recommendAppInfo.mApptitle);
            if (!TextUtils.isEmpty(recommendAppInfo.mAppDetail)) {
                detail_1.setText(recommendAppInfo.mAppDetail);
                detail_1.setVisibility(View.VISIBLE);
            }
            menu_recommend_1.setOnClickListener(view -> openRecommendedApp(popupWindow, recommendAppInfo, view));

        }

        // Same layout as the first slot, using the second entry.
        if (recommendAppInfoList != null && recommendAppInfoList.size() > 1) {

            final RecommendAppInfo recommendAppInfo = recommendAppInfoList.get(1);
            RelativeLayout menu_recommend_2 = (RelativeLayout) contentView.findViewById(caller.id.phone.number.block.R.id.menu_recommend_2);
            menu_recommend_2.setVisibility(View.VISIBLE);
            TextView title_2 = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_title_2);
            TextView detail_2 = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_detail_2);
            title_2.setText(recommendAppInfo.mApptitle);
            if (!TextUtils.isEmpty(recommendAppInfo.mAppDetail)) {
                detail_2.setText(recommendAppInfo.mAppDetail);
                detail_2.setVisibility(View.VISIBLE);
            }
            menu_recommend_2.setOnClickListener(view -> openSecondRecommendedApp(popupWindow, recommendAppInfo, view));

        }

        if (recommendAppInfoList != null && recommendAppInfoList.size() > 2) {

            final RecommendAppInfo recommendAppInfo = recommendAppInfoList.get(2);
            RelativeLayout menu_recommend_3 = (RelativeLayout) contentView.findViewById(caller.id.phone.number.block.R.id.menu_recommend_3);
            menu_recommend_3.setVisibility(View.VISIBLE);
            TextView title_3 = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_title_3);
            TextView detail_3 = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.tv_detail_3);
            title_3.setText(recommendAppInfo.mApptitle);
            if (!TextUtils.isEmpty(recommendAppInfo.mAppDetail)) {
                detail_3.setText(recommendAppInfo.mAppDetail);
                detail_3.setVisibility(View.VISIBLE);
            }
            menu_recommend_3.setOnClickListener(view -> openThirdRecommendedApp(popupWindow, recommendAppInfo, view));

        }

        TextView coll_setting = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.menu_call_settings);
        coll_setting.setOnClickListener(view -> openMainMenuSettings(popupWindow, view));

        RelativeLayout about_layout = (RelativeLayout) contentView.findViewById(caller.id.phone.number.block.R.id.menu_about_layout);
        final TextView new_version_img = (TextView) contentView.findViewById(caller.id.phone.number.block.R.id.menu_about_new_version);
        // The About badge shows when this launch is a new version and the About entry has not been
        // clicked since.
        boolean click = (Boolean) PreferenceHelper.getValue(this, "is_click_new_version_at_about", false);
        if (!click && newVersionFlag) {
            new_version_img.setVisibility(View.VISIBLE);
        }
        about_layout.setOnClickListener(view -> openAboutPage(new_version_img, popupWindow, view));

        return popupWindow;
    }

    /**
     * Clears both search-mode flags, leaving isSearchActive false.
     */
    private void resetSearchFlags() {
        inDialpadSearch = false;
        inRegularSearch = false;
    }

    /**
     * The query goes to a fragment under the tag "smartdial" or "search", reused if present or
     * created otherwise. b picks a fade-in over no transition, and b1 opens the dialpad after the
     * commit. Nothing happens once state is saved.
     */
    private void showSearchUi(boolean dialpad, String query, boolean b, boolean b1) {
        if (stateSaved) {
            return;
        }
        Log.d(TAG, "Entering search UI - smart dial " + dialpad);
        final FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();

        final String tag;
        if (dialpad) {
            tag = "smartdial";
        } else {
            tag = "search";
        }
        inDialpadSearch = dialpad;
        inRegularSearch = !dialpad;

        // Looking the fragment up by tag lets a fragment still attached from an earlier call be
        // shown again instead of added twice.
        SearchFragment fragment =
                (SearchFragment) getSupportFragmentManager().findFragmentByTag(tag);

        // Fade only when b is true; the same flag later fades the lists fragment out.
        if (b) {
            transaction.setCustomAnimations(android.R.animator.fade_in, 0);
        } else {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        }

        // New fragments get the "openFrom" argument. Regular search also gets a touch listener
        // that brings back the dial button.
        if (fragment == null) {
            Bundle bundle = new Bundle();
            bundle.putString("openFrom","isFromDialButton");
            if (dialpad) {
                fragment = new SmartDialSearchFragment();
            } else {
                fragment = new RegularSearchFragment();
                fragment.setTouchListener(new View.OnTouchListener() {
                   @Override
                   public boolean onTouch(View view, MotionEvent motionEvent) {
                       // Bring back the dial button when the results are touched.
                       showFabDialIcon();
                       return false;
                   }
               });
            }
            fragment.setArguments(bundle);
            transaction.add(caller.id.phone.number.block.R.id.dialtacts_frame, fragment, tag);
        } else {
            transaction.show(fragment);
        }

        // DialtactsActivity will provide the options menu
        fragment.setHasOptionsMenu(false);
        // Search mode is set before the query, so the fragment receives the query while already in
        // search mode.
        fragment.setInSearchMode(true);

        fragment.setQueryString(query, false);

        // With b1 the dialpad opens after the commit; showDialpadFragment does nothing if the
        // dialpad is already shown.
        if (b1) {
            transaction.commit();

            showDialpadFragment(false);
        } else {
            transaction.commit();
        }
        // The fade hides the lists beneath the search results.
        if (b) {
            favoritesFragment.getView().animate().alpha(0).start();
        }

        // Marks the lists fragment not user-visible while search results cover it.
        favoritesFragment.setUserVisibleHint(false);
    }

    /**
     * Leaves search: it clears text and dialpad, resets flags, restores the floating button and
     * tab state, removes both search fragments and returns the lists. It stops when finishing,
     * before setup, or after state is saved.
     */
    private void resetSearchUi() {

        if (isFinishing() || fabController == null) {
            return;
        }

        if (stateSaved) {
            return;
        }

        // Clearing the text runs searchTextWatcher first, which sets searchQuery to empty and may
        // hide the dialpad before the flags below are reset.
        searchEditText.setText(null);

        if (dialpadFragment != null) {
            dialpadFragment.clearDialpad();
        }
        resetSearchFlags();

        if (getCurrentSearchMode() != 2) {
            fabController.setVisible(false);
        }

        // Scales the floating button back in over 300 ms.
        fabController.scaleIn(300);

        // Replays the page callbacks for the current page, so the floating button gets the icon
        // and visibility of that tab again.
        onPageScrolled(favoritesFragment.getCurrentPage(), 0, 0);
        onPageSelected(favoritesFragment.getCurrentPage());
        final FragmentTransaction transaction =
                getSupportFragmentManager().beginTransaction();
        // Removing both search fragments means the next showSearchUi creates new ones, because the
        // tag lookup no longer finds them.
        if (smartDialFragment != null) {
            transaction.remove(smartDialFragment);
        }
        if (searchListFragment != null) {
            transaction.remove(searchListFragment);
        }
        transaction.commit();

        favoritesFragment.getView().animate().alpha(1).start();
        // The lists take focus back only when the dialpad is not covering them.
        if (dialpadFragment == null || !dialpadFragment.isVisible()) {
            // Return control to the tabs when the dialpad is not showing.
            favoritesFragment.loadIfVisible();
            favoritesFragment.setUserVisibleHint(true);
        }

        // Puts the action bar back into its non-search state.
        searchBarController.onSearchUiExited();
        // Same speech check as updateVoiceSearchVisibility, without installing the click listener.
        final Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        if (voiceSearchButton != null && isIntentResolvable(voiceIntent)) {
            voiceSearchButton.setVisibility(View.VISIBLE);
        } else {
            voiceSearchButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the constant 0, which the callers pass to the floating button controller or compare
     * against.
     */
    private int getCurrentSearchMode() {
        return 0;
    }

    /**
     * Called from onPause after a call is placed. An open dialpad is hidden without animation and
     * cleared; otherwise the search UI is reset.
     */
    private void restoreSearchState() {
        if (dialpadShown) {
            hideDialpad(false, true);
        } else {
            resetSearchUi();
        }
    }

    /**
     * @return {@code true} if the provided {@code intent} contains an action to open the dial pad.
     */
    private boolean isDialIntent(Intent intent) {
        // A tel: view intent counts; for example ACTION_VIEW with "tel:123" gives true, while
        // ACTION_VIEW with no data gives false.
        final String action = intent.getAction();
        if (Intent.ACTION_DIAL.equals(action) || "com.android.phone.action.TOUCH_DIALER".equals(action)) {
            return true;
        }
        if (Intent.ACTION_VIEW.equals(action)) {
            final Uri data = intent.getData();
            if (data != null && "tel".equals(data.getScheme())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pages 1, 3 and 4 hide the floating button; page 2 shows add-contact and the others show the
     * dial icon.
     */
    private boolean isSpecialTab(int n) {
        return n == 3 || n == 4 || n == 1;
    }

    /**
     * Re-runs on every return to the foreground; the whole body is wrapped in a try, so a failure
     * midway is printed and skips the remaining steps.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try{
            if (mainLayout != null){
                // The layout-change listener lets onLayoutChange scale the floating button when
                // the window resizes.
                mainLayout.addOnLayoutChangeListener(this);
            }

            stateSaved = false;

            // Exactly one branch runs: the first resume handles the launch intent; later, a
            // finished call clears a pending dialpad; otherwise a restored dialpad is shown again.
            if (firstLaunch) {
                handleNewIntent(getIntent());
            } else if (!isInCall2() && pendingDialpadShow) {
                hideDialpad(false, true);
                pendingDialpadShow = false;
            } else if (dialpadShownOnRestore) {
                showDialpadFragment(false);
                dialpadShownOnRestore = false;
            }

            // Expanding the box and setting the text sends the voice result through the text
            // watcher like typed input.
            if (!TextUtils.isEmpty(voiceSearchResult)) {
                searchBarController.expandSearchBox();
                searchEditText.setText(voiceSearchResult);
                voiceSearchResult = null;
            }
            firstLaunch = false;

            if (restarted) {
                restarted = false;
            }

            updateVoiceSearchVisibility();

            // Starts the smart-dial index update each time the activity resumes.
            dialerDatabaseHelper.startSmartDialUpdateThread();

            fabController.align(getCurrentSearchMode(), false);

            // Tab choice from the intent: the blocker action selects page 4; EXTRA_SHOW_TAB
            // selects its page when in range; the call log content type selects page 0; anything
            // else reselects the current page.
            final Intent intent = getIntent();
            if (intent != null){
                String action = intent.getAction();
                if (action != null && TextUtils.equals(action,"com.android.blue.block.BlockerFilterActivity")){
                    favoritesFragment.selectPage(4);
                }else if (intent.hasExtra("EXTRA_SHOW_TAB")){
                    int showTab = intent.getIntExtra("EXTRA_SHOW_TAB",favoritesFragment.getCurrentPage());
                    // Out-of-range tabs are ignored; with five pages, for example, a value of 5
                    // leaves the page unchanged.
                    if (showTab < favoritesFragment.getPageCount()){
                        favoritesFragment.selectPage(showTab);
                    }
                    boolean is_from_desktop = intent.getBooleanExtra("is_enter_from_desktop",false);
                    if (is_from_desktop){
                        Analytics.logEvent(this,"enter_from_desktop");
                    }
                }else if (CallLog.Calls.CONTENT_TYPE.equals(intent.getType())){
                    favoritesFragment.selectPage(0);
                }else {
                    favoritesFragment.selectPage(favoritesFragment.getCurrentPage());
                }
            }else {
                favoritesFragment.selectPage(favoritesFragment.getCurrentPage());
            }

            // Each resume ends with the filter menu visible, the dialpad hidden with animation but
            // not cleared, and the action bar out of search mode.
            if (favoritesFragment != null && favoritesFragment.filterMenuView != null){
                favoritesFragment.filterMenuView.setVisibility(View.VISIBLE);
            }
            hideDialpad(true,false);
            searchBarController.onSearchUiExited();
            searchBarController.slideActionBar(false, false);

            // Connects billing only when the manager reports state 0.
            if (managerHelper != null && managerHelper.getState() == 0) {
                managerHelper.connect();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * MATCH_DEFAULT_ONLY limits the check to activities that can take an implicit intent; an empty
     * result gives false.
     */
    private boolean isIntentResolvable(Intent intent) {
        List<ResolveInfo> activities = getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return activities != null && activities.size() > 0;
    }

    /**
     * Request codes: 1 is voice search from onClick, 20 is a phone-permission screen, 5 is the
     * overlay settings screen, and 1001 is the overlay permission request.
     */
    @Override
    protected void onActivityResult(
            int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 1) {
            // The first match is stored; onResume, which runs after this result, puts it in the
            // search box.
            if (resultCode == RESULT_OK) {
                final ArrayList<String> matches = data.getStringArrayListExtra(
                        RecognizerIntent.EXTRA_RESULTS);
                if (matches.size() > 0) {
                    voiceSearchResult = matches.get(0);
                } else {
                    Log.e(TAG, "Voice search - nothing heard");
                }
            } else {
                Log.e(TAG, "Voice search failed");
            }
        } else if (requestCode == 20) {
            // The recent-call list refreshes only if the phone permission is now held.
            if (PermissionUtils.hasPermission(getApplicationContext(), PermissionUtils.getPhonePermission())){
               if (favoritesFragment!= null){
                   favoritesFragment.refreshRecentCalls();
               }
            }
        } else if (requestCode == 5){
            // Settings.canDrawOverlays exists only from API 23, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(getApplicationContext())){
                    Analytics.logEvent(getApplicationContext(),"overlay_permission_got");
                }
            }
        } else if (requestCode == 1001) {
            if (favoritesFragment != null) {
                favoritesFragment.setupOverlayBanner();
            }
            // The guide is hidden whatever the outcome; the analytics below run only if the
            // permission is now held.
            if (startBgPermissionLayout != null) {
                startBgPermissionLayout.setVisibility(View.GONE);
            }
            // Type -1 means nothing is still missing. The event then depends on whether the
            // request came from the pop-up guide or the banner.
            if (AppUtils.getStartBgPermissionType(getApplicationContext()) == -1) {
                Analytics.logEvent(getApplicationContext(),"overlay_got");
                if (pendingOverlayPop){
                    Analytics.logEvent(getApplicationContext(),"overlay_pop_got");
                }else {
                    Analytics.logEvent(getApplicationContext(),"overlay_banner_got");
                }
            }
            // Cleared on every 1001 result, so the next request starts unmarked.
            pendingOverlayPop = false;
        }

        // Called after the custom handling so fragments still receive their own results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs when leaving the screen: clears search after a placed call, finishes a running
     * slide-out, and detaches the voice listener before closing the dialpad and search.
     */
    @Override
    protected void onPause() {
        // Set by placeCall, so returning from the call screen shows a cleared dialer.
        if (pendingDialpadAction) {
            restoreSearchState();
            pendingDialpadAction = false;
        }

        // A slide-out still running is cut short by hiding the fragment now, so it is not left
        // half-animated while paused.
        if (slideOutAnimation != null && slideOutAnimation.hasStarted()
                && !slideOutAnimation.hasEnded()) {
            hideDialpadFragment();
        }

        // The voice click listener is removed here and reinstalled by updateVoiceSearchVisibility
        // on resume.
        if (voiceSearchButton != null) {
            final Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            if (isIntentResolvable(voiceIntent)) {
                voiceSearchButton.setOnClickListener(null);
            }
        }

        super.onPause();

        // Runs after super.onPause; state is not yet saved, so transactions can still commit.
        if (dialpadShown) {
            hideDialpad(false, false);
        }

        if (isSearchActive()) {
            resetSearchUi();
        }
    }

    /**
     * Records the raw screen position of each touch-down for TouchTracker, then dispatches the
     * event normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                TouchTracker.getInstance().recordTouch(
                        (int) event.getRawX(), (int) event.getRawY());
                break;

            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Unregisters from EventBus and releases billing before the activity is destroyed.
     */
    @Override
    protected void onDestroy() {

        unregisterEventBus();

        if (managerHelper != null) {
            managerHelper.release();
        }
        // Detaches the background before recycling its bitmap, so the view no longer draws the
        // recycled bitmap.
        if (dialtactsContainer != null) {
            BitmapDrawable viewBg = (BitmapDrawable) dialtactsContainer.getBackground();
            if (viewBg != null) {
                dialtactsContainer.setBackgroundResource(0);
                viewBg.setCallback(null);
                viewBg.getBitmap().recycle();
            }
        }

        super.onDestroy();

        // Requests a garbage collection after the bitmap is released.
        System.gc();

    }

    /**
     * Marks a restart from stopped; onResume clears the flag.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        restarted = true;
    }

    /**
     * The saved keys are the ones onCreate reads back; the dialpad flag returns as
     * dialpadShownOnRestore.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("search_query", searchQuery);
        outState.putBoolean("in_regular_search_ui", inRegularSearch);
        outState.putBoolean("in_dialpad_search_ui", inDialpadSearch);
        outState.putBoolean("first_launch", firstLaunch);
        outState.putBoolean("is_dialpad_shown", dialpadShown);

        searchBarController.saveInstanceState(outState);
        // Set last, after super and the controller have saved; from here transaction-committing
        // methods return early.
        stateSaved = true;
    }

    /**
     * Refreshes the contact cache on start unless ImplRouter.isReady(1) reports true.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!ImplRouter.isReady(1)) {
            Contact.refreshCache();
        }
    }

    /**
     * Starts a voice or video call to the number, with null turned into an empty string. Start
     * failures are printed and ignored.
     */
    @Override
    public void placeCall(String number, boolean isVideo) {
        if (number==null){
            number="";
        }
        try {
            if (isVideo) {
                UiUtils.startActivitySafely(this, IntentFactory.newVideoCallIntent(number, getDialerActivityName()));
            } else {
                UiUtils.startActivitySafely(this, IntentFactory.newCallIntent(number, getDialerActivityName()));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Set even when starting the call failed, so the next onPause still restores the search
        // state.
        pendingDialpadAction = true;
    }

    /**
     * Returns this class name for normal launches and null when the current intent is a dial
     * intent.
     */
    public String getDialerActivityName(){
        if (!isDialIntent(getIntent())) {
            return "com.android.blue.DialtactsActivity";
        }
        return null;
    }

    @Override
    public void onNumberSelected(String number) {
        placeCall(number, false);
    }

    @Override
    public int getActionBarHeight() {
        return actionBarHeight;
    }

    /**
     * Delegates to the lists fragment without a null check.
     */
    @Override
    public boolean isFavoritesEmpty(){
        return favoritesFragment.isFavoritesEmpty();
    }

    @Override
    public void showDialpad() {
        showDialpadFragment(true);
    }


    /**
     * Dispatches clicks by view id for the floating button, options menu and voice button; any
     * other view is logged as unexpected.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case caller.id.phone.number.block.R.id.floating_action_button:
                // On page 2 outside regular search the button adds a contact. On page 0 with the
                // dialpad closed it opens the dialpad, or asks for the phone permission first.
                // Other pages do nothing.
                if (favoritesFragment.getCurrentPage() ==2 && !inRegularSearch){
                    try {
                        UiUtils.startCallActivity(this, IntentFactory.newInsertContactIntent(), caller.id.phone.number.block.R.string.add_contact_not_available);
                        Analytics.logEvent(this, "contacts_add_contact");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (favoritesFragment.getCurrentPage() == 0 && !dialpadShown){
                    Analytics.logEvent(getApplicationContext(),"dialpad_click");
                    // Clearing the pending flag stops onResume from hiding a dialpad the user
                    // opened on purpose.
                    if (PermissionUtils.hasPermission(getApplicationContext(), PermissionUtils.getPhonePermission())){
                        pendingDialpadShow = false;
                        showDialpadFragment(true);
                    }else {
                        showPhonePermissionDialog();
                    }
                }
                break;

            case caller.id.phone.number.block.R.id.dialtacts_options_menu_button:
                menuPopup = createPopupMenu(getApplicationContext());
                // The popup is built with the application context and placed 160 dp left and 38 dp
                // above its default spot under the menu button.
                menuPopup.showAsDropDown(optionsMenuButton, AppUtils.dpToPx(this, 160) * (-1), AppUtils.dpToPx(this, 38) * (-1));
                break;

            case caller.id.phone.number.block.R.id.voice_search_button:
                try {
                    final Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    // Request code 1 routes the recognition result to the voice branch of
                    // onActivityResult.
                    safeStartActivityForResult(this, voiceIntent, 1);
                } catch (Exception e) {
                    // A failed start, such as no recognizer activity, shows a toast instead.
                    ToastHelper.getInstance(getApplicationContext()).show(getString(caller.id.phone.number.block.R.string.voice_search_not_available));
                }
                break;
            default: {
                Log.wtf(TAG, "Unexpected onClick event from " + view);
                break;
            }
        }
    }

    /**
     * Sends the dialpad's digits to smart-dial search and mirrors the normalized query into the
     * search box. That text change then drives the search UI through the text watcher.
     */
    @Override
    public void onDialpadQueryChanged(String query) {
        if (smartDialFragment != null) {
            smartDialFragment.setDialpadQuery(query);
        }
        String normalizedQuery = NumberNormalizer
                .normalize(query, NumberNormalizer.DEFAULT_MAP);

        // A lone "+" would normalize to empty, so it is kept as the query.
        if (TextUtils.isEmpty(normalizedQuery) && "+".equals(query)) {
            // "+" is stripped by normalization, but is valid as the first character.
            normalizedQuery = "+";
        }
        if (!TextUtils.equals(searchEditText.getText(), normalizedQuery)) {

            Log.d(TAG, "onDialpadQueryChanged - new query: " + query);

            // While the dialpad is not visible, the non-empty query is held for
            // onCreateOptionsMenu and nothing else changes.
            if (dialpadFragment == null || !dialpadFragment.isVisible()) {
                // Keep the query until the dialpad is visible.
                if (!TextUtils.isEmpty(normalizedQuery)){
                    pendingQuery = normalizedQuery;
                }
                return;
            }
            // Setting the text runs the watcher, which opens smart-dial search for non-empty text;
            // empty text also resets the search UI here.
            searchEditText.setText(normalizedQuery);
            if (TextUtils.isEmpty(normalizedQuery)) {
                searchBarController.onDialpadShown();
                resetSearchUi();
            }
        }
        // The normalized query goes back to the visible dialpad; any exception from it is ignored.
        try {
            if (dialpadFragment!= null && dialpadFragment.isVisible()) {
                dialpadFragment.setQuery(normalizedQuery);
            }
        }catch (Exception e){
            // Ignored.
        }
    }

    @Override
    public boolean isDialpadShown() {
        return dialpadShown;
    }

    @Override
    public boolean isSearchActive() {
        return inDialpadSearch || inRegularSearch;
    }

    /**
     * A drop shows the remove area of the lists fragment, and onPositionChanged hides it again.
     */
    @Override
    public void onDrop(int x, int y, PhoneFavoriteSquareTileView view) {
        favoritesFragment.setRemoveViewVisible(true);
    }

    @Override
    public void onDragOver(int x, int y, PhoneFavoriteSquareTileView view) {
    }

    @Override
    public void onDragReset() {
    }

    /**
     * Any drag movement hides the remove area.
     */
    @Override
    public void onPositionChanged(int x, int y) {
        favoritesFragment.setRemoveViewVisible(false);
    }

    /**
     * Selection 1 closes the dialpad with animation, hides the keyboard and restores the filter
     * menu; other values do nothing.
     */
    @Override
    public void onSelected(int i) {
        if (i == 1){
            hideDialpad(true,false);
            UiUtils.hideKeyboard(mainLayout);
            if (favoritesFragment != null && favoritesFragment.filterMenuView != null){
                favoritesFragment.filterMenuView.setVisibility(View.VISIBLE);
            }
        }
    }

    protected void openSettings() {
        try {
            safeStartActivity(DialtactsActivity.this, new Intent(this, DialerSettingsActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setActionBarHideOffset(int i){
        getActionBar().setHideOffset(i);
    }

    /**
     * Back press order: ignored once state is saved; an open dialpad closes first; then an active
     * search is reset; otherwise the app exits unless the permission guide is on screen.
     */
    @Override
    public void onBackPressed() {
        if (stateSaved) {
            return;
        }

        // Closing the dialpad leaves search too when no search fragment is visible, so a bare
        // dialpad closes in one press.
        if (dialpadShown) {
            hideDialpad(true,false);
            if (!(smartDialFragment != null && smartDialFragment.isVisible()) &&
                    !(searchListFragment != null && searchListFragment.isVisible())){
                searchBarController.onSearchUiExited();
                resetSearchUi();
            }

            if (favoritesFragment != null && favoritesFragment.filterMenuView != null){
                favoritesFragment.filterMenuView.setVisibility(View.VISIBLE);
            }
        }else if (isSearchActive()){
            resetSearchUi();
            UiUtils.hideKeyboard(mainLayout);
            inDialpadSearch = false;
            inRegularSearch = false;
        }else {
            // While the background-start guide is visible, back does nothing.
            if (startBgPermissionLayout == null || startBgPermissionLayout.getVisibility() != View.VISIBLE) {
                exitApp();
            }
        }

    }

    /**
     * Starts the exit screen and finishes this activity; if starting it throws, finish is skipped.
     */
    private void exitApp() {
        try {
            Intent intent = new Intent(this,ExitActivity.class);
            safeStartActivity(this, intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the dialpad and marks dialpad search as the active mode. It does nothing if the
     * dialpad is already shown or state is saved.
     */
    private void showDialpadFragment(boolean animate) {
        if (dialpadShown || stateSaved) {
            return;
        }
        // Set before the commit, so onAttachFragment sees the dialpad as shown and does not hide a
        // newly added one.
        dialpadShown = true;
        inDialpadSearch = true;
        inRegularSearch = false;

        favoritesFragment.setUserVisibleHint(false);

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The first call adds the dialpad under the tag "dialpad" in the container; later calls
        // show the existing one.
        if (dialpadFragment == null) {
            dialpadFragment = new DialpadFragment();
            ft.add(caller.id.phone.number.block.R.id.dialtacts_container, dialpadFragment, "dialpad");
        } else {
            ft.show(dialpadFragment);
        }

        dialpadFragment.setAnimated(animate);

        ft.commit();
        // Only the animated open shrinks the floating button.
        if (animate) {
            fabController.scaleOut();
        }

        searchBarController.onDialpadShown();
        if (favoritesFragment != null && favoritesFragment.filterMenuView != null){
            favoritesFragment.filterMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the dialpad fragment.
     *  @param animate {@code True} to run a slide down animation.
     * @param clearDialpad {@code True} to clear the dialpad.
     */
    public void hideDialpad(boolean animate, boolean clearDialpad) {
        // Returns early before setup, without a dialpad view, or while finishing. Any exception
        // inside the try is printed and swallowed.
        if (fabController == null || dialpadFragment==null || dialpadFragment.getView() == null){
            return;
        }

        if (isFinishing()){
            return;
        }

        try {
            // Clearing happens before the shown check, so digits are cleared even if the dialpad
            // is already hidden.
            if (clearDialpad) {
                dialpadFragment.clearDialpad();
            }
            // Calling this with the dialpad hidden changes nothing beyond the optional clear.
            if (!dialpadShown) {
                return;
            }
            dialpadShown = false;
            dialpadFragment.setAnimated(animate);

            favoritesFragment.setUserVisibleHint(true);
            favoritesFragment.loadIfVisible();

            updateSearchResultsVisibility();
            fabController.align(getCurrentSearchMode(), animate);
            // With animation the fragment hides when the slide-out ends, through
            // animationEndListener; without it, it hides at once.
            if (animate) {
                dialpadFragment.getView().startAnimation(slideOutAnimation);
            } else {
                hideDialpadFragment();
            }
            searchBarController.setSearchBoxActive(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the dial icon and label on the floating button, re-aligns it and scales it in over
     * 300 ms.
     */
    private void showFabDialIcon(){
        fabController.changeIcon(getResources().getDrawable(caller.id.phone.number.block.R.drawable.fab_ic_dial), getResources().getString(caller.id.phone.number.block.R.string.action_menu_dialpad_button));
        fabController.align(getCurrentSearchMode(), false);

        fabController.scaleIn(300);
    }

    /**
     * Hides the dialpad fragment if it is not already hidden, then scales the floating button in
     * at once with a duration of 0. The transaction is skipped after state is saved, but the
     * button still returns.
     */
    private void hideDialpadFragment() {
        try {
            if (!stateSaved){
                if (dialpadFragment != null && !dialpadFragment.isHidden()) {
                    final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.hide(dialpadFragment);
                    ft.commit();
                }
            }

            // Runs even when the hide transaction was skipped, so the button comes back either
            // way.
            fabController.scaleIn(0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks results visible on the visible search fragment, preferring smart dial; with neither
     * visible it does nothing.
     */
    private void updateSearchResultsVisibility() {
        SearchFragment fragment;
        if (smartDialFragment != null
                && smartDialFragment.isVisible()) {
            fragment = smartDialFragment;
        } else if (searchListFragment != null
                && searchListFragment.isVisible()) {
            fragment = searchListFragment;
        } else {
            fragment = null;
        }

        if (fragment != null && fragment.isVisible()) {
            fragment.setSearchResultsVisible(true);
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Reads the current page from the lists fragment instead of the argument, then closes any open
     * dialpad and search and sets the floating button for that tab.
     */
    @Override
    public void onPageSelected(int i) {
        int tab = favoritesFragment.getCurrentPage();

        // Changing tabs with the dialpad open closes it with animation and leaves search mode.
        if (dialpadShown) {
            hideDialpad(true,false);
            searchBarController.onSearchUiExited();
            if (isSearchActive()) {
                resetSearchUi();
            }
            if (favoritesFragment != null && favoritesFragment.filterMenuView != null){
                favoritesFragment.filterMenuView.setVisibility(View.VISIBLE);
            }
        }

        // With an external theme lacking the add-contact icon, the button keeps its previous icon
        // but is still shown.
        if (tab == 2) {
            // The contacts tab uses the add-contact icon.
            if (ThemeManager.getsInstance(this).isExternalTheme()) {
                Drawable dialIcon = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "ic_person_add_white_24dp");
                if (dialIcon != null) {
                    fabController.changeIcon(dialIcon, getResources().getString(caller.id.phone.number.block.R.string.search_shortcut_create_new_contact));
                }
            } else {
                fabController.changeIcon(getResources().getDrawable(caller.id.phone.number.block.R.drawable.ic_person_add_white_24dp), getResources().getString(caller.id.phone.number.block.R.string.search_shortcut_create_new_contact));
            }
            fabController.setVisible(true);
        }  else if (isSpecialTab(tab)) {
            fabController.setVisible(false);
        }else {
            // Every other page, for example page 0, uses the dial icon, or the themed one when the
            // theme provides it.
            if (ThemeManager.getsInstance(this).isExternalTheme()) {
                Drawable dialIcon = ThemeManager.getsInstance(this).getDrawable(ThemeManager.getsInstance(this).getThemePkg(), "fab_ic_dial");
                if (dialIcon != null) {
                    fabController.changeIcon(dialIcon, getResources().getString(caller.id.phone.number.block.R.string.action_menu_dialpad_button));
                }
            } else {
                fabController.changeIcon( getResources().getDrawable(caller.id.phone.number.block.R.drawable.fab_ic_dial) , getResources().getString(caller.id.phone.number.block.R.string.action_menu_dialpad_button));
            }
            fabController.setVisible(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Only request code 1, the phone-permission request, is handled here.
     */
    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> perms) {
        if (i == 1){
            // When a rationale should be shown, the stored preference makes the next grant tap
            // show the denial message instead of asking again.
            if (PermissionUtils.shouldShowRationale(this, perms)) {
                PreferenceHelper.putNamedValue(getApplicationContext(), "caller_id_new_pref", "pref_phone_key", true);
                PermissionUtils.showPermissionMessage(this, getString(caller.id.phone.number.block.R.string.request_permission_phone_denied));
                Analytics.logEvent(getApplicationContext(),"launch_setting_page_phone");
            }
            Analytics.logEvent(getApplicationContext(),"permission_phone_refuse");
            ToastHelper.getInstance(this).show(getString(caller.id.phone.number.block.R.string.request_permission_phone_failed));
        }
    }

    /**
     * Reacts to any request code, acting only if the phone permission is now held.
     */
    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> perms) {
        if (PermissionUtils.hasPermission(getApplicationContext(),PermissionUtils.getPhonePermission())){
            Analytics.logEvent(getApplicationContext(),"permission_phone_got");
            if (favoritesFragment != null){
                favoritesFragment.refreshRecentCalls();
            }
        }
    }

    /**
     * Asks billing to query products, passing null.
     */
    @Override
    public void clearFilter(){
        managerHelper.queryProducts(null);
    }

    /**
     * Each purchase is judged by its first SKU, or an empty one if none. A non-empty list can only
     * set the flags; a null or empty list clears both.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        Log.d("billing", "onPurchasesUpdated()...");
        if (purchases != null && !purchases.isEmpty()) {
            for (Purchase purchase : purchases) {
                ArrayList<String> skus = purchase.getSkus();
                String sku;
                // With several matching purchases, lastSku ends as the last match in list order.
                if (skus.size() > 0) {
                    sku = skus.get(0);
                } else {
                    sku = "";
                }
                // The one-time no-ads SKU marks a legacy premium purchase.
                if (sku.equals("ci_pro_no_ads")) {
                    hasOldPremium = true;
                    lastSku = sku;
                }
                if (sku.equals("ci_1_month") || sku.equals("ci_3_month") || sku.equals("ci_1_year")) {
                    removeAdsPurchased = true;
                    lastSku = sku;
                }
            }
        } else {
            // No purchases means neither premium kind is held.
            removeAdsPurchased = false;
            hasOldPremium = false;
        }
        Log.d("billing", "mRemoveAds = " + removeAdsPurchased + "  mOldPremium = " + hasOldPremium);
        if (hasOldPremium) {
            PreferenceHelper.putValue(getApplicationContext(), "pref_messages_premium", 1);
            if (menuRedTip != null) {
                menuRedTip.setVisibility(View.GONE);
            }
        }
        // Without a subscription the preference is cleared and the billing screen opens once,
        // guarded by pref_subs_is_shown.
        if (removeAdsPurchased) {
            PreferenceHelper.putValue(getApplicationContext(), "pref_subs_user", true);
            if (menuRedTip != null) {
                menuRedTip.setVisibility(View.GONE);
            }
        } else {
            PreferenceHelper.putValue(getApplicationContext(), "pref_subs_user", false);
            // The shown flag is stored before the screen starts, so a start failure does not retry
            // on later updates.
            if (!(Boolean) PreferenceHelper.getValue(getApplicationContext(), "pref_subs_is_shown", false)) {
                try {
                    PreferenceHelper.putValue(getApplicationContext(), "pref_subs_is_shown", true);
                    safeStartActivity(this, new Intent(this, BillingActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stores the last matched SKU, or an empty string if none matched.
        PremiumPrefs.setProductId(lastSku);
    }

    @Override
    public void onBillingClientSetupFinished() {
    }

    @Override
    public boolean isActionBarShowing() {
        return searchBarController.isActionBarShowing();
    }

    @Override
    public void closeSearch() {
        resetSearchUi();
    }

    /**
     * Passes the result to PermissionUtils with this activity as the callback target.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // This activity implements PermissionUtils.PermissionCallbacks, so it receives the result
        // handling.
        PermissionUtils.handleResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Scales the floating button out when the bottom edge rises by more than the threshold and
     * back in when it drops by as much; hidden tabs then hide it again.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int offset = 0;

        // Zero bottoms, as on a first layout, are skipped. With a threshold of 640, a bottom
        // moving from 1800 to 1000 (800 pixels) scales the button out.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > layoutChangeThreshold) {
            fabController.scaleOut();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > layoutChangeThreshold) {
            fabController.scaleIn(offset);
        }
        // Pages 1, 3 and 4 keep the button hidden after any resize.
        if (isSpecialTab(favoritesFragment.getCurrentPage())){
            fabController.setVisible(false);
        }
    }


    /**
     * Shows a bottom-sheet dialog explaining the phone permission; its grant button either
     * requests the permission or shows the denial message.
     */
    private void showPhonePermissionDialog(){
        View dialogView = LayoutInflater.from(this).inflate(caller.id.phone.number.block.R.layout.permission_request, null);
        if (dialogView == null) {
            return;
        }

        TextView title = (TextView)dialogView.findViewById(caller.id.phone.number.block.R.id.tv_title);
        title.setText(getString(caller.id.phone.number.block.R.string.request_permission_phone_dialog_title));

        TextView content = (TextView)dialogView.findViewById(caller.id.phone.number.block.R.id.tv_desc);
        content.setText(getString(caller.id.phone.number.block.R.string.request_permission_phone_dialog_content));

        TextView grant = (TextView)dialogView.findViewById(caller.id.phone.number.block.R.id.tv_grant);
        grant.setText(getString(caller.id.phone.number.block.R.string.request_permission_phone_dialog_grant));

        AlertDialog.Builder builder = new AlertDialog.Builder(this, caller.id.phone.number.block.R.style.BaseDialog);
        builder.setView(dialogView);

        AlertDialog dialog = builder.create();
        // Outside taps do not dismiss it; back does, after onPermissionDialogKey logs the refusal.
        dialog.setCanceledOnTouchOutside(false);

        grant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // After an earlier rationale denial, the grant tap shows the denial message
                // instead; otherwise it requests the phone permission with code 1.
                if ((Boolean) PreferenceHelper.getNamedValue(getApplicationContext(), "caller_id_new_pref", "pref_phone_key", false)) {
                    PermissionUtils.showPermissionMessage(DialtactsActivity.this, getString(caller.id.phone.number.block.R.string.request_permission_phone_denied));
                    Analytics.logEvent(getApplicationContext(),"launch_setting_page_phone");
                } else {
                    PermissionUtils.requestPermission(DialtactsActivity.this, 1, PermissionUtils.getPhonePermission());
                }
            }
        });
        Analytics.logEvent(getApplicationContext(),"request_phones_permission");

        // Pins the dialog to the bottom, full width and content height, with the bottom-sheet
        // animation and no decor padding.
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0,0,0,0);
            window.setWindowAnimations(caller.id.phone.number.block.R.style.dialog_bottom_animation);

            final WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(windowLayoutParams);
        }

        // Back releases on the dialog are logged as refusals without blocking dismissal.
        dialog.setOnKeyListener((di, keyCode, event) -> onPermissionDialogKey(di, keyCode, event));

        dialog.show();
    }

    /**
     * Starts the activity for a result unless the intent is null, which is ignored.
     */
    public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the activity unless the intent is null, which is ignored; exceptions from the start
     * reach the caller.
     */
    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
