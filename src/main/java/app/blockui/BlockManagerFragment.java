/*
 * Builds the blocking hub screen. It has five rows (fake call, do-not-disturb, blocked history,
 * block settings and block list), each opening its own activity, plus a header with two animated
 * images. initViews does all the wiring from onCreateView. For each row it takes the icon, text
 * colour and arrow from the external theme package when one is active, falling back to bundled
 * drawables, and without a theme it applies the app's default background colours. The
 * do-not-disturb row shows an open or closed tip read from two preferences, set when the view is
 * built and again on each NotDisturbTipEvent from the default EventBus.
 */
package app.blockui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.android.blue.block.BlockListManagerActivity;
import com.android.blue.block.BlockedHistoryManagerActivity;
import com.android.blue.block.BlockedSettingActivity;
import com.android.blue.block.DoNotDisturbActivity;
import com.android.blue.block.FakeCallActivity;
import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.database.BlockdPeople;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.NotDisturbTipEvent;
import app.theme.ThemeResources;
import common.Analytics;
import common.PreferenceHelper;

public class BlockManagerFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onAttach and used as the Context for intents, analytics and preference reads, so
     * initViews needs onAttach to have run first.
     */
    private Activity activity;

    /**
     * Row containers are kept as fields so onDestroy can clear their click listeners.
     */
    private RelativeLayout fakeCallItem;
    private RelativeLayout doNotDisturbItem;
    private RelativeLayout blockHistoryItem;
    private RelativeLayout blockSettingsItem;
    private RelativeLayout blockListItem;

    /**
     * Every row layout uses the same child ids, so each lookup is scoped to its row container
     * rather than the whole page.
     */
    private TextView doNotDisturbTitle;
    private TextView doNotDisturbTip;
    private TextView historyTitle;
    private TextView settingsTitle;
    private TextView blockListTitle;
    private TextView blockListValue;

    /**
     * Created empty in the constructor and cleared in onDestroy.
     */
    private ArrayList<BlockdPeople> blockedPeople;

    private RelativeLayout animationLayout;
    private ImageView reverseRotateView;
    private ImageView positiveRotateView;
    private Animation positiveAnimation;
    private Animation reverseAnimation;
    private LinearInterpolator interpolator;

    /**
     * Android fragments need a public no-argument constructor to be recreated by the system. The
     * list is built here so onDestroy finds it non-null.
     */
    public BlockManagerFragment() {
        this.blockedPeople = new ArrayList<BlockdPeople>();
    }

    /**
     * Looks up and styles every row of the inflated page, attaches the click handlers, starts the
     * header animations and fills the do-not-disturb tip. Each themed block asks ThemeManager for
     * a named drawable from the theme package and uses the bundled icon when that returns null.
     */
    private void initViews(View view) {
        fakeCallItem = (RelativeLayout) view.findViewById(R.id.fake_call_item);
        fakeCallItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity can throw, for example ActivityNotFoundException. The exception is
                // printed, the tap is ignored, and the analytics event after it is skipped.
                try {
                    startActivityFromFragment(BlockManagerFragment.this,
                            new Intent(activity, FakeCallActivity.class));
                    Analytics.logEvent(activity, "fake_call_click");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        TextView fakeCallItemTitle = (TextView) fakeCallItem.findViewById(R.id.block_item_key);
        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            // The themed icon is looked up under the name ic_block_history_item; if the theme has
            // none, the bundled fake-call icon is used.
            Drawable drawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_block_history_item");
            if (null != drawable) {
                ((ImageView) fakeCallItem.findViewById(R.id.block_item_icon)).setImageDrawable(drawable);
            } else {
                ((ImageView) fakeCallItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_fakecall_gray);
            }
            fakeCallItemTitle.setTextColor(
                    ThemeManager.getsInstance(getActivity())
                            .getColor(ThemeManager.getsInstance(getActivity()).getThemePkg(),
                                    "color_text_content"));


            // The arrow is replaced only when the theme provides one; otherwise the layout's own
            // arrow stays.
            Drawable arrowDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_right_more_24dp");
            if (arrowDrawable != null) {
                ((ImageView) fakeCallItem.findViewById(R.id.iv_block_item_icon_menu)).setImageDrawable(arrowDrawable);
            }
        } else {
            // Without an external theme only the row background is set here; the page background
            // is set with the do-not-disturb row below.
            fakeCallItem.setBackgroundColor(getResources().getColor(R.color.general_content_background_color));
            ((ImageView) fakeCallItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_fakecall_gray);
        }
        fakeCallItemTitle.setText(getResources().getString(R.string.block_fake_call));

        // pageLayout is styled only in the non-theme branch below.
        RelativeLayout pageLayout = (RelativeLayout) view.findViewById(R.id.rl_block_page);
        doNotDisturbItem = (RelativeLayout) view.findViewById(R.id.block_do_not_disturb_item);
        doNotDisturbTitle = (TextView) doNotDisturbItem.findViewById(R.id.block_item_key);
        doNotDisturbTip = (TextView) doNotDisturbItem.findViewById(R.id.do_not_disturb_switch_tip);

        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable drawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_night_mode_24dp");
            if (null != drawable) {
                ((ImageView) doNotDisturbItem.findViewById(R.id.block_item_icon)).setImageDrawable(drawable);
            } else {
                ((ImageView) doNotDisturbItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_con_donotdisturb);
            }
            // One colour lookup is shared by the title and the tip.
            int textContentColor = ThemeManager.getsInstance(getActivity()).getColor(ThemeManager.getsInstance(getActivity()).getThemePkg(),
                    "color_text_content");
            doNotDisturbTitle.setTextColor(textContentColor);
            doNotDisturbTip.setTextColor(textContentColor);

            Drawable arrowDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_right_more_24dp");
            if (arrowDrawable != null) {
                ((ImageView) doNotDisturbItem.findViewById(R.id.iv_block_item_icon_menu)).setImageDrawable(arrowDrawable);
            }
        } else {
            // The page background is set once, in this branch, which runs only without an external
            // theme.
            pageLayout.setBackgroundColor(getResources().getColor(R.color.general_background_color));
            doNotDisturbItem.setBackgroundColor(getResources().getColor(R.color.general_content_background_color));
            ((ImageView) doNotDisturbItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_con_donotdisturb);
        }
        doNotDisturbTitle.setText(getResources().getString(R.string.block_do_not_disturb_item_key));
        // Opens the do-not-disturb screen without an analytics event; failures are printed and
        // ignored.
        doNotDisturbItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(activity, DoNotDisturbActivity.class);
                    startActivityFromFragment(BlockManagerFragment.this, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Made visible on every build; its text comes from refreshNotDisturbTip at the end of
        // initViews.
        doNotDisturbTip.setVisibility(View.VISIBLE);

        blockHistoryItem = (RelativeLayout) view.findViewById(R.id.block_history_item);
        historyTitle = (TextView) blockHistoryItem.findViewById(R.id.block_item_key);
        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable drawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_block_history_item");
            if (null != drawable) {
                ((ImageView) blockHistoryItem.findViewById(R.id.block_item_icon)).setImageDrawable(drawable);
            } else {
                ((ImageView) blockHistoryItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_blocked_history);

            }
            historyTitle.setTextColor(ThemeManager.getsInstance(getActivity()).getColor(ThemeManager.getsInstance(getActivity()).getThemePkg(), "color_text_content"));

            Drawable arrowDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_right_more_24dp");
            if (arrowDrawable != null) {
                ((ImageView) blockHistoryItem.findViewById(R.id.iv_block_item_icon_menu)).setImageDrawable(arrowDrawable);
            }
        } else {
            blockHistoryItem.setBackgroundColor(getResources().getColor(R.color.general_content_background_color));
            ((ImageView) blockHistoryItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_blocked_history);
        }
        historyTitle.setText(getResources().getString(R.string.block_history_item_key));

        blockSettingsItem = (RelativeLayout) view.findViewById(R.id.block_settings_item);
        settingsTitle = (TextView) blockSettingsItem.findViewById(R.id.block_item_key);
        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable drawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_block_setting_item");
            if (null != drawable) {
                ((ImageView) blockSettingsItem.findViewById(R.id.block_item_icon)).setImageDrawable(drawable);
            } else {
                ((ImageView) blockSettingsItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_block_settings);
            }
            settingsTitle.setTextColor(ThemeManager.getsInstance(getActivity()).getColor(ThemeManager.getsInstance(getActivity()).getThemePkg(), "color_text_content"));

            Drawable arrowDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_right_more_24dp");
            if (arrowDrawable != null) {
                ((ImageView) blockSettingsItem.findViewById(R.id.iv_block_item_icon_menu)).setImageDrawable(arrowDrawable);
            }
        } else {
            blockSettingsItem.setBackgroundColor(getResources().getColor(R.color.general_content_background_color));
            ((ImageView) blockSettingsItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_block_settings);
        }
        settingsTitle.setText(getResources().getString(R.string.block_settings_item_key));

        // This row builds its intent with getActivity() rather than the activity field.
        blockListItem = (RelativeLayout) view.findViewById(R.id.block_list_item);
        blockListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), BlockListManagerActivity.class);
                    startActivityFromFragment(BlockManagerFragment.this, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        blockListTitle = (TextView) blockListItem.findViewById(R.id.block_item_key);

        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable drawable = ThemeManager.getsInstance(getActivity())
                    .getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(),
                            "ic_block_list_item");
            if (null != drawable) {
                ((ImageView) blockListItem.findViewById(R.id.block_item_icon)).setImageDrawable(drawable);
            } else {
                ((ImageView) blockListItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_my_blocklist);
            }
            int textContentColor = ThemeManager.getsInstance(getActivity()).getColor(ThemeManager.getsInstance(getActivity()).getThemePkg(),
                    "color_text_content");
            // Only the title gets the content colour here; the value text is coloured separately
            // below.
            blockListTitle.setTextColor(textContentColor);
        } else {
            blockListItem.setBackgroundColor(getResources().getColor(R.color.general_content_background_color));
            ((ImageView) blockListItem.findViewById(R.id.block_item_icon)).setImageResource(R.drawable.ic_my_blocklist);
        }
        blockListTitle.setText(getResources().getString(R.string.block_list_item_key));

        // Value text beside the title. This method sets only its colour, never its text.
        blockListValue = (TextView) blockListItem.findViewById(R.id.block_item_value);
        // The block list arrow is set in its own theme check, apart from the icon and title block.
        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable drawable = ThemeManager.getsInstance(getActivity()).getDrawable(ThemeManager.getsInstance(getActivity()).getThemePkg(), "ic_right_more_24dp");
            if (drawable != null) {
                ((ImageView) blockListItem.findViewById(R.id.iv_block_item_icon_menu)).setImageDrawable(drawable);
            }
        }

        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            // The value text takes the theme colour named color_call_log_missed_icon.
            int themeColor = ThemeManager.getsInstance(getActivity()).getColor(
                    ThemeManager.getsInstance(getActivity()).getThemePkg(),
                    "color_call_log_missed_icon");
            blockListValue.setTextColor(themeColor);
        }

        // History and settings handlers are attached after styling. History logs an analytics
        // event before opening.
        blockHistoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(getActivity(), "blockedhistory_click");
                openBlockHistory();
            }
        });

        blockSettingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBlockSettings();
            }
        });

        // The header uses the themed bg_block_animation when present, else the bundled profile
        // background in both theme and non-theme cases.
        animationLayout = (RelativeLayout) view.findViewById(R.id.block_animation);
        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable drawable = ThemeManager.getsInstance(getActivity()).getDrawable(
                    ThemeManager.getsInstance(getActivity()).getThemePkg(),
                    "bg_block_animation");
            if (null != drawable) {
                animationLayout.setBackground(drawable);
            } else {
                animationLayout.setBackground(getResources().getDrawable(R.drawable.ic_profile_bg));
            }
        } else {
            animationLayout.setBackground(getResources().getDrawable(R.drawable.ic_profile_bg));
        }

        reverseRotateView = (ImageView) view.findViewById(R.id.img_block_animation_reverse_rotate);
        positiveRotateView = (ImageView) view.findViewById(R.id.img_block_animation_positive_rotate);
        // Each animation is loaded and started at once, and a null result skips only that
        // animation. LinearInterpolator keeps the rate constant through each run.
        positiveAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.positive_loading_animation);
        interpolator = new LinearInterpolator();
        if (null != positiveAnimation) {
            positiveAnimation.setInterpolator(interpolator);
            positiveRotateView.startAnimation(positiveAnimation);
        }
        reverseAnimation = AnimationUtils.loadAnimation(getActivity(),
                R.anim.reverse_loading_animation);
        // A second interpolator instance is created for the reverse animation; the field keeps
        // only the last one.
        interpolator = new LinearInterpolator();
        if (null != reverseAnimation) {
            reverseAnimation.setInterpolator(interpolator);
            reverseRotateView.startAnimation(reverseAnimation);
        }

        LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) view.findViewById(R.id.block_compat_layout);
        // The theme divider is applied both as the compat layout's divider drawable and as the
        // background of the separate divider view. With no theme drawable, both keep their layout
        // defaults.
        if (ThemeManager.getsInstance(getActivity()).isExternalTheme()) {
            Drawable middleLineDrawable = ThemeManager.getsInstance(getActivity()).getDrawable(
                    ThemeManager.getsInstance(getActivity()).getThemePkg(),
                    "bg_block_item_line");
            if (null != middleLineDrawable) {
                linearLayoutCompat.setDividerDrawable(middleLineDrawable);
                View middleLineView = view.findViewById(R.id.divider);
                middleLineView.setBackground(middleLineDrawable);
            }
        }

        // Called last, once doNotDisturbTip has been found, so the tip text is in place before
        // onCreateView returns the view.
        this.refreshNotDisturbTip();
    }

    /**
     * Opens the settings screen from the hosting activity via startActivityFromContext; failures
     * are printed and swallowed.
     */
    private void openBlockSettings() {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BlockedSettingActivity.class);
            startActivityFromContext(getActivity(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as openBlockSettings, for the blocked history screen.
     */
    private void openBlockHistory() {
        try {
            Intent intent = new Intent();
            intent.setClass(getActivity(), BlockedHistoryManagerActivity.class);
            startActivityFromContext(getActivity(), intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the open tip when either preference flag is true and the closed tip when both are
     * false. Each flag is read with Boolean.FALSE as the default, and the second is read only when
     * the first is false. Example: is_open_do_not_disturb false and
     * is_open_manual_not_disturb_switch true gives the open tip. The text is wrapped in
     * parentheses.
     */
    private void refreshNotDisturbTip() {
        boolean isUserOpenAnNotDisturb = (Boolean) PreferenceHelper.get(
                activity, "is_open_do_not_disturb", Boolean.FALSE);

        if (isUserOpenAnNotDisturb || (Boolean) PreferenceHelper.get(
                activity, "is_open_manual_not_disturb_switch", Boolean.FALSE)) {
            String tip = "("
                    + getResources().getString(R.string.do_not_disturb_open_tips) + ")";
            doNotDisturbTip.setText(tip);
        } else {
            String tip = "("
                    + getResources().getString(R.string.do_not_disturb_close_tips) + ")";
            doNotDisturbTip.setText(tip);
        }
    }

    /**
     * The isRegistered guard makes repeated calls harmless; EventBus throws if a subscriber
     * registers twice.
     */
    private void registerBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Guarded so that onDestroy works even if registration never happened.
     */
    private void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads both preferences again and rewrites the tip; it is delivered on the main thread
     * because it changes a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshNotDisturbTipEvent(NotDisturbTipEvent event) {
        if (null == event) {
            return;
        }

        refreshNotDisturbTip();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate so that tip events arrive for the fragment's whole life, not just
        // while a view exists.
        this.registerBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_block_manager_layout, container, false);
        initViews(view);
        return view;
    }

    /**
     * Unregisters first so no tip event arrives during teardown. It then stops both animations and
     * removes the row click listeners, whose anonymous classes reference this fragment.
     */
    @Override
    public void onDestroy() {
        this.unregisterBus();
        if (null != blockedPeople) {
            this.blockedPeople.clear();
        }
        // Both animations are checked rather than the views, because initViews looks up each view
        // before loading its animation.
        if (null != positiveAnimation) {
            positiveRotateView.clearAnimation();
        }
        if (null != reverseAnimation) {
            reverseRotateView.clearAnimation();
        }

        if (null != fakeCallItem) {
            fakeCallItem.setOnClickListener(null);
        }

        if (null != doNotDisturbItem) {
            doNotDisturbItem.setOnClickListener(null);
        }

        if (null != blockHistoryItem) {
            blockHistoryItem.setOnClickListener(null);
        }

        if (null != blockSettingsItem) {
            blockSettingsItem.setOnClickListener(null);
        }

        if (null != blockListItem) {
            blockListItem.setOnClickListener(null);
        }

        System.gc();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {

    }

    /**
     * Logs a fixed debug line through Logger, then starts the intent from the given fragment; a
     * null intent is ignored. The row handlers call it with BlockManagerFragment.this.
     */
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * Same as startActivityFromFragment but starts the intent from a Context. The history and
     * settings handlers pass getActivity(), so they must run while the fragment is attached.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
