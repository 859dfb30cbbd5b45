/*
 * Shows the conversation list with swipe actions, a selection edit mode, native ad rows and an SMS
 * permission flow. onCreate builds the UnblockedConversationAdapter that loads and deletes threads
 * and registers a broadcast receiver. onCreateView inflates the list and empty views and ends in
 * onThemeChanged, which themes the new-message button, installs the swipe menu creator and sets
 * the list adapter, wrapped for ads unless ads are removed. Swipe clicks, long presses and edit
 * bar items all turn rows into thread ids and hand them to that controller. Listeners added in
 * onStart are removed in onStop, and the receiver registered in onCreate is unregistered in
 * onDestroy.
 */
package app.conversation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.android.blue.messages.sms.ui.ToolbarActionMode;
import com.android.blue.messages.sms.ui.conversation.ConversationListItem;
import com.android.blue.messages.sms.ui.conversation.ConversationListView;
import com.android.blue.messages.sms.ui.fab.FloatingActionButton;
import com.android.blue.widget.EmptyContentView;
import com.safedk.android.utils.Logger;

import ad.placer.AdPlacerAdapter;
import ad.placer.AdPlacerSettings;

import ads2.ViewBinder;

import app.cache.Contact;
import cache.MessageStore;
import com.android.blue.messages.sms.data.ContactList;
import app.cache.DraftCache;
import app.cache.ScheduleCache;

import app.premium.PremiumPrefs;

import app.recipient.StoreV2;

import app.theme.ThemeManager2;
import app.theme.ThemeResources;

import app.ui.style.MenuPrefKeys;
import app.ui.style.StorageDirs;
import app.ui.style.ViewStyle;

import app.util2.AppUtils;
import app.util2.ContactUtils;

import common.Analytics;
import common.PreferenceHelper;

import permission.PermissionUtils;

import swipemenu.ActionMenuCreator;
import swipemenu.SwipeAction;
import swipemenu.SwipeActionAdapter;
import swipemenu.SwipeActionMenu;
import swipemenu.SwipeItemLayout;

import threads.ThreadUtils;

import toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends conversation.list.ConversationListFragment implements EmptyContentView.ActionClickedListener, PermissionUtils.PermissionCallbacks {
    private FloatingActionButton newMessageButton;
    private final FabClickListener fabClickListener =new FabClickListener();
    /**
     * Ad wrapper around adapter; null when ads are removed or before onThemeChanged first runs,
     * and released both before it is replaced and in onDestroy.
     */
    private AdPlacerAdapter nativeAdAdapter;
    /**
     * Permission prompt shown in place of the list while SMS permission is missing, and hidden
     * once the permission is held.
     */
    private EmptyContentView emptyView;

    /**
     * Each call returns a new creator that fills a row's swipe menu through addMenuItems.
     */
    private ActionMenuCreator createMenuCreator() {
        final ConversationListFragment fragment = this;
        ActionMenuCreator creator = new ActionMenuCreator() {
            @Override
            public void create(SwipeActionMenu menu) {
                fragment.addMenuItems(menu);
            }
        };
        return creator;
    }

    /**
     * Builds one swipe button. With a theme package set, the background is that package's named
     * color when the color is nonzero, and the given drawable otherwise; without one, it is the
     * style's background resource for the stored theme id.
     */
    private SwipeAction createMenuItem(int background,int icon,String colorName, ViewStyle style, String title) {
        String themePkg = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("keyboard_theme_pkg", "");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SwipeAction blocker = new SwipeAction(getActivity());

        Drawable drawBg =  getResources().getDrawable(background);
        if (!themePkg.equals("")) {
            int color = ThemeResources.getThemeColor(getActivity(), themePkg,colorName);
            if (color != 0)
                drawBg = new ColorDrawable(color);

        } else {
            int theme_id = style.getBackgroundColorRes(Integer.parseInt(prefs.getString("keyboard_theme_id", String.valueOf(0))));
            drawBg = getActivity().getResources().getDrawable(theme_id);

        }
        // The icon resource doubles as the action id, which onSwipeActionClicked compares against
        // to tell the buttons apart.
        blocker.setId(icon);

        blocker.setBackground(drawBg);
        blocker.setWidth(
                (int) getResources().getDimension(R.dimen.conversation_item_action_width));

        blocker.setIcon(icon);
        blocker.setTitle(title);

        blocker.setTitleSize(
                getResources().getInteger(R.integer.conv_item_title_size));
        blocker.setTitleColor(getResources().getColor(R.color.white));
        return blocker;
    }

    /**
     * Adds blocker, private box and delete in that order, so menu indexes 0, 1 and 2 map to them.
     */
    private void addMenuItems(SwipeActionMenu menu) {
        SwipeAction blocker = createMenuItem(R.drawable.item_block_drawable,R.drawable.ic_nav_blocker,"conversation_blocker_color", MenuPrefKeys.ThemeWidgetStyle.conv_item_blocker,getString(R.string.blocker).toUpperCase());
        menu.addAction(blocker);
        SwipeAction private_menu = createMenuItem(R.drawable.item_private_drawable,R.drawable.ic_nav_privatebox,"conversation_private_color", MenuPrefKeys.ThemeWidgetStyle.conv_item_private,getString(R.string.pb_title_dline).toUpperCase());
        menu.addAction(private_menu);
        SwipeAction delete_menu = createMenuItem(R.drawable.item_delete_drawable,R.drawable.ic_nav_delete,"conversation_delete_color", MenuPrefKeys.ThemeWidgetStyle.conv_item_delete,getString(R.string.menu_delete_select).toUpperCase());
        menu.addAction(delete_menu);
    }

    /**
     * Passes the mode to the swipe adapter, unwrapping the header wrapper the list uses when it
     * has header views; an adapter that is not a SwipeActionAdapter after unwrapping is left
     * unchanged.
     */
    private void updateCheckMode(boolean isNormalMode) {
        if (listView != null) {
            ListAdapter adapter = listView.getAdapter();
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter wrapperAdapter = (HeaderViewListAdapter) adapter;
                adapter = wrapperAdapter.getWrappedAdapter();
                if (adapter instanceof SwipeActionAdapter) {
                    ((SwipeActionAdapter) adapter).setNormalMode(isNormalMode);
                }
            } else if (adapter instanceof SwipeActionAdapter) {
                ((SwipeActionAdapter) adapter).setNormalMode(isNormalMode);
            }
        }
    }
    /**
     * Keeps swipe behaviour in step with the toolbar: only normal mode passes true.
     */
    @Override
    protected void setSelectionMode(StorageDirs.ToolbarMode mode) {
        super.setSelectionMode(mode);
        updateCheckMode(mode == StorageDirs.ToolbarMode.normal);
    }

    /**
     * Recomputes the edit bar flags from the selected ids and the rows currently on screen.
     */
    @Override
    public void onSelectionUpdated() {
        if (actionCallback != null) {
            final int size = adapter.getSelectedIds().size();
            // Dialing is offered only when exactly one thread is selected and its first recipient
            // is not an email address and passes ContactUtils.isEligible; only visible rows are
            // searched for it.
            boolean canDial = false;
            if (size == 1) {
                for (int i = 0; i < listView.getChildCount(); ++i) {
                    View child = listView.getChildAt(i);
                    if (child instanceof SwipeItemLayout) {
                        Object temp = ((SwipeItemLayout)child).getContentView();
                        if (temp instanceof ConversationListItem) {
                            if (((ConversationListItem) temp).isChecked()) {
                                MessageStore cur = ((ConversationListItem) temp).getConversation();
                                ContactList contacts = cur.getRecipients();
                                if (contacts != null && contacts.size() > 0) {
                                    Contact contact = contacts.get(0);
                                    if (!contact.isEmail() && ContactUtils.isEligible(contact)) {
                                        canDial = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Set when any checked row on screen has more than one recipient, for example a group
            // thread with three recipients; checked rows scrolled off screen are not examined.
            boolean showMms = false;
            for (int i = 0; i < listView.getChildCount(); ++i) {
                View child = listView.getChildAt(i);
                if (child instanceof SwipeItemLayout) {
                    Object temp = ((SwipeItemLayout)child).getContentView();
                    if (temp instanceof ConversationListItem) {
                        if (((ConversationListItem) temp).isChecked()) {
                            MessageStore cur = ((ConversationListItem) temp).getConversation();
                            ContactList contactList = cur.getRecipients();
                            if (contactList.size() > 1) {
                                showMms = true;
                                break;
                            }
                        }
                    }
                }
            }
            actionCallback.onSecondFlagChanged(canDial);

            actionCallback.onFirstFlagChanged(showMms);
            // The selected count, for example 2, is passed to the bar as its index.
            actionCallback.onIndexChanged(size);
        }
    }

    /**
     * Reached through PermissionUtils from onRequestPermissionsResult below.
     */
    @SuppressWarnings("unused")
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Request code 2 is the SMS permission request
        if (requestCode == 2 && PermissionUtils.hasPermissions(activity, PermissionUtils.SMS_PERMISSIONS)) {
            // Hides the prompt and reloads with deletePending set, as onResume does.
            emptyView.setVisibility(View.GONE);
            if (threadDeleter != null) {
                threadDeleter.reloadCursor(true);
            }
            Analytics.logEvent(activity, "permission_sms_got");
        } else if (!PermissionUtils.isPermanentlyDenied(activity, PermissionUtils.SMS_PERMISSIONS)) {
            PermissionUtils.openPermissionSettings(activity, getString(R.string.request_permission_sms_denied));
            Analytics.logEvent(activity, "launch_setting_page_sms");
        }


        // A permanent denial is remembered under pref_sms_key, so later prompts open the settings
        // page instead of asking again.
        if (PermissionUtils.isPermanentlyDenied(getActivity(), PermissionUtils.SMS_PERMISSIONS)) {
            PreferenceHelper.put(activity, "caller_id_new_pref", "pref_sms_key", Boolean.TRUE);
        }
    }
    @SuppressWarnings("unused")
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        Activity activity = getActivity();
        if (activity == null) return;
        // Any permanent denial stores the same flag and opens settings; the failure toast and
        // refusal event follow in either case.
        if (requestCode == 2) {
            if (PermissionUtils.anyPermanentlyDenied(activity, perms)) {
                PreferenceHelper.put(activity, "caller_id_new_pref", "pref_sms_key", Boolean.TRUE);
                PermissionUtils.openPermissionSettings(activity, getString(R.string.request_permission_sms_denied));
                Analytics.logEvent(activity, "launch_setting_page_sms");
            }
            ToastHelper.getInstance(activity).show(getString(R.string.request_permission_sms_failed));
            Analytics.logEvent(activity, "permission_sms_refuse");
        }
    }
    @Override
    public void checkSmsPermission() {
        Activity activity = getActivity();
        if (activity == null) return;

        if (!PermissionUtils.hasPermissions(activity, PermissionUtils.SMS_PERMISSIONS)) {
            if ((Boolean) PreferenceHelper.get(activity, "caller_id_new_pref", "pref_sms_key", Boolean.FALSE)) {
                PermissionUtils.openPermissionSettings(activity, getString(R.string.request_permission_sms_denied));
                Analytics.logEvent(activity, "launch_setting_page_sms");
            } else {
                showPermissionDialog();
            }
            Analytics.logEvent(activity, "request_sms_permission");
        }
    }

    /**
     * Runs from onCreateView and on each theme change reported by ThemeManager2, so it also
     * rebuilds the list adapter each time.
     */
    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        String themePkg = AppUtils.getPrefs(getActivity()).getString("keyboard_theme_pkg", "");
        int backgroundColor = 0, pressedColor = 0;
        // Without a theme package, ids 0 and 1 pick built-in colors and any other id leaves both
        // colors at 0; applyFabTheme then runs on the same button.
        if (themePkg.equals("")) {
            int theme_id = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("keyboard_theme_id", String.valueOf(0)));
            if (theme_id == 0) {
                backgroundColor = getResources().getColor(R.color.primary_color);
                pressedColor = getResources().getColor(R.color.primary_color_pressed);
            } else if (theme_id == 1) {
                backgroundColor = getResources().getColor(R.color.t_red_primary_color);
                pressedColor = getResources().getColor(R.color.t_red_primary_color);
            }
        } else {
            backgroundColor = ThemeResources.getThemeColor(getActivity(), themePkg, "msg_new_normal_color");
            pressedColor = ThemeResources.getThemeColor(getActivity(), themePkg, "msg_new_pressed_color");
        }
        newMessageButton.setColorNormal(backgroundColor);
        newMessageButton.setColorPressed(pressedColor);

        ThemeManager2.getInstance().applyFabTheme(newMessageButton, MenuPrefKeys.ThemeWidgetStyle.float_new_message_button);

        ((ConversationListView)listView).setMenuCreator(createMenuCreator());
        if(!PremiumPrefs.isAdsRemoved(getContext())) {
            // Ads go at fixed positions 1, 5 and 9; the previous ad wrapper is released before a
            // new one wraps the same adapter.
            AdPlacerSettings adPlacerSettings = new AdPlacerSettings("YOUR_AD_UNIT_ID");
            adPlacerSettings.addFixedPosition(1);
            adPlacerSettings.addFixedPosition(5);
            adPlacerSettings.addFixedPosition(9);
            adPlacerSettings.setExtraData("CI_NB_SMS");
            if (nativeAdAdapter != null) {
                nativeAdAdapter.release();
            }
            nativeAdAdapter = new AdPlacerAdapter(adPlacerSettings, adapter, requireActivity());

            final ViewBinder viewBinder = new ViewBinder.Builder()
                    .setLayoutId(R.layout.conversation_list_native_ad_layout)
                    .setIconId(R.id.native_ad_icon_image)
                    .setHeadlineId(R.id.native_ad_title)
                    .setBodyId(R.id.native_ad_text)
                    .setCallToActionId(R.id.native_ad_atc)
                    .setFlags(R.id.ad_choice)
                    .build();

            nativeAdAdapter.getPlacer().setViewBinder(viewBinder);
            // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT.
            nativeAdAdapter.getPlacer().setAdViewSize(-1,-2);
            listView.setAdapter(nativeAdAdapter);
        } else {
            listView.setAdapter(adapter);
        }

        // Called last, once the list holds the adapter chosen for this theme.
        newMessageButton.attachToListView(listView, null, null);
    }

    @Override
    public void clearListeners() {
        ((ConversationListView)listView).setMenuCreator(null);
        ((ConversationListView)listView).setOnMenuItemClickListener(null);
        super.clearListeners();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One controller serves both as the action listener and the thread loader; onResume,
        // onStop, onDestroy and the receiver all use it.
        listener = threadDeleter = new UnblockedConversationAdapter(getActivity(), 0);

        // Paired with unregisterLocalReceiver in onDestroy.
        registerReceiver2();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // onItemLongClicked later points this field at the edit bar's item instead.
        selectAllMenuItem = menu.findItem(R.id.conversation_select);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the superclass call, so mContentView already holds this layout while that
        // call runs.
        mContentView = inflater.inflate(R.layout.frag_normal_conv, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        newMessageButton = (FloatingActionButton) mContentView.findViewById(R.id.float_new_message_button);
        newMessageButton.setVisibility(View.VISIBLE);

        newMessageButton.setOnClickListener(fabClickListener);

        listView = (ListView)mContentView.findViewById(R.id.conv_normal_list);
        // Created with a null cursor, so the list has no rows until a cursor is supplied.
        adapter = new ConversationAdapter(getActivity(), null, 0);

        View empty = mContentView.findViewById(R.id.empty);
        listView.setEmptyView(empty);
        ImageView emptyImg = (ImageView) empty.findViewById(R.id.empty_image);
        emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_loading_fail));
        emptyView = (EmptyContentView)mContentView.findViewById(R.id.empty_list_view);
        emptyView.setActionClickedListener(this);
        // Without SMS permission the list's own empty text and image are hidden and the prompt
        // with its grant button takes their place; its action calls checkSmsPermission.
        if (!PermissionUtils.hasPermissions(getActivity(), PermissionUtils.SMS_PERMISSIONS)) {
            TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);
            emptyText.setVisibility(View.INVISIBLE);
            emptyImg.setVisibility(View.INVISIBLE);
            emptyView.setDescription(R.string.request_permission_sms_empty);
            emptyView.setActionLabel(R.string.request_permission_sms_grant);
            emptyView.setActionLabelBg(R.drawable.blue_bg);
            emptyView.setImage(0);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        attachAdapter();

        // Must follow the adapter creation above, because it sets adapter, or an ad wrapper around
        // it, on the list.
        onThemeChanged();
        ThemeManager2.getInstance().addListener(this);
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // Releases the controller, drops the edit bar and unregisters the receiver before the
        // superclass teardown.
        threadDeleter.release();

        actionCallback = null;

        unregisterLocalReceiver();
        if(nativeAdAdapter != null) {
            nativeAdAdapter.release();
        }
        super.onDestroy();
    }

    @Override
    public void
    onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to PermissionUtils with this fragment as the callback target.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set again on each resume; a reload starts only when the permission is
        // held.
        threadDeleter.setListener(this);
        if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.SMS_PERMISSIONS)) {
            emptyView.setVisibility(View.GONE);
            threadDeleter.reloadCursor(true);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // ScheduleCache is flushed before this fragment subscribes to it; both subscriptions are
        // undone in onStop.
        ScheduleCache.getInstance(0).flush();
        DraftCache.getInstance(0).addListener(this);
        ScheduleCache.getInstance(0).addListener(this);
    }
    @Override
    public void onStop() {
        // Pending thread queries are cancelled so none keeps running after the fragment stops.
        threadDeleter.cancelQueries();
        DraftCache.getInstance(0).removeListener(this);
        ScheduleCache.getInstance(0).removeListener(this);
        super.onStop();
    }

    @Override
    public MessageStore getConversation(Cursor cursor) {
        return StoreV2.createConversation(getActivity(), cursor);
    }

    @Override
    public void openConversation(long threadId) {
        // Opens compose for the thread; any failure to start it is printed and ignored.
        try {
            startActivityFromContext(getActivity(), AppUtils.createComposeIntent(getActivity(), threadId, 10));
        } catch(Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    public void recycleViews() {
        // Closes an open swipe menu and removes the long-press handler that registerListeners
        // installs.
        super.recycleViews();
        if (listView instanceof ConversationListView) {
        	((ConversationListView)listView).closeMenu();
            listView.setOnItemLongClickListener(null);
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        ((ConversationListView)listView).setMenuCreator(createMenuCreator());
        ((ConversationListView)listView).setOnMenuItemClickListener(this::onSwipeActionClicked);
        listView.setOnItemLongClickListener(this::onItemLongClicked);
    }

    /**
     * A swipe action applies to its row's thread: blocker and private box move it out of the
     * inbox, delete removes it.
     */
    private boolean onSwipeActionClicked(int position, SwipeActionMenu menu, int index) {
        // The header count is added to the menu position before lookup; with one header, position
        // 0 reads list item 1.
        Object item = listView.getItemAtPosition(position + listView.getHeaderViewsCount());
        // Items that are not a Cursor are ignored.
        if (item instanceof Cursor) {
            List<Long> ids = new ArrayList<>();
            ids.add(getConversation((Cursor) item).getThreadId());
            int action = menu.getAction(index).getId();
            if (action == R.drawable.ic_nav_blocker) {
                // Code 1 is handled by UnblockedConversationAdapter, which removes the threads
                // itself; code 0 goes to its superclass.
                threadDeleter.onActionRequested(1, ids);
            } else if (action == R.drawable.ic_nav_privatebox) {
                // The private box hides the thread directly through ThreadUtils, passing the
                // joined id list.
                ThreadUtils.hideThreads(getActivity(), AppUtils.joinLongList(ids));
            } else if (action == R.drawable.ic_nav_delete) {
                threadDeleter.onActionRequested(0, ids);
            }
        }
        return false;
    }

    /** A long press starts edit mode with the pressed row selected. */
    private boolean onItemLongClicked(AdapterView<?> parent, View view, int position, long id) {
        // Ignored while already editing and on items that are not cursors; returning false then
        // leaves the press to other handling.
        if (adapter.getSelectionMode() == StorageDirs.ToolbarMode.edit
                || !(parent.getItemAtPosition(position) instanceof Cursor)) {
            return false;
        }
        // The edit bar is built once and reused on later long presses.
        if (actionCallback == null) {
            ConversationToolbarMode mode = new ConversationToolbarMode(requireActivity(), this::onEditItemClicked);
            selectAllMenuItem = mode.findItem(R.id.conversation_select);
            actionCallback = mode;
        }
        setSelectionMode(StorageDirs.ToolbarMode.edit);
        adapter.setSelectionState(StorageDirs.SelectionState.unselect);
        ((ToolbarActionMode) actionCallback).setMode(StorageDirs.ToolbarMode.edit);
        // Sending the press on as a click selects the pressed row in the new edit mode.
        itemClickListener.onItemClick(parent, view, position, id);
        // True consumes the long press.
        return true;
    }

    /** Edit bar items: select or unselect all, and delete the selected threads. */
    private boolean onEditItemClicked(MenuItem item) {
        if (item.getItemId() == R.id.conversation_select) {
            // Toggles all rows: with 5 of 5 selected it unselects all, with 3 of 5 it selects all.
            boolean all = adapter.getSelectedIds().size() == adapter.getCount();
            adapter.setSelectionState(all ? StorageDirs.SelectionState.unselect : StorageDirs.SelectionState.select);
            adapter.notifyDataSetChanged();
            onSelectionUpdated();
            return true;
        } else if (item.getItemId() == R.id.conversation_delete) {
            // Nothing is sent when the selection is empty; otherwise a copy of the selected ids is
            // passed.
            if (!adapter.getSelectedIds().isEmpty()) {
                listener.onActionRequested(0, new ArrayList<>(adapter.getSelectedIds()));
            }
            return true;
        }
        return false;
    }

    @Override
    public void onActionClicked() {
        checkSmsPermission();
    }

    /**
     * Reacts only to the new-message button's id.
     */
    private class FabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.float_new_message_button) {
                openSmsApp();
            }
        }
    }

    /**
     * Tries a generic SMS viewer intent first; on any exception it starts a fixed messaging
     * activity by class name, and a second failure is ignored.
     */
    private void openSmsApp() {
        try {
            Analytics.logEvent(getActivity(), "click_sms_btn");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("vnd.android-dir/mms-sms");
            startActivityFromFragment(ConversationListFragment.this, intent);
        } catch (Exception e){
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setClassName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity");
                startActivityFromFragment(ConversationListFragment.this, intent);
            } catch (Exception e1) {

            }
        }
    }

    /**
     * Bottom-anchored, full-width prompt that outside touches cannot dismiss; its grant button
     * leads to onGrantClicked.
     */
    private void showPermissionDialog() {
        Activity activity = getActivity();
        if (activity == null) return;
        View contentView = LayoutInflater.from(activity).inflate(R.layout.permission_request, null);
        if (contentView == null) return;
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.request_permission_sms_dialog_title));
        TextView tv_subTitle = (TextView) contentView.findViewById(R.id.tv_desc);
        tv_subTitle.setText(getString(R.string.request_permission_sms_dialog_content));
        TextView tv_grant = (TextView) contentView.findViewById(R.id.tv_grant);
        tv_grant.setText(getString(R.string.request_permission_sms_dialog_grant));
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.BaseDialog)
                .setView(contentView).create();
        dialog.setCanceledOnTouchOutside(false);
        tv_grant.setOnClickListener(view -> onGrantClicked(dialog, activity, view));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0,0,0,0);
            window.setWindowAnimations(R.style.dialog_bottom_animation);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }

        dialog.setOnKeyListener((dialog1, keyCode, event) -> onDialogKey(dialog1, keyCode, event));
        dialog.show();
    }
    /**
     * Dismisses the dialog, then opens settings if a permanent denial was stored, else requests
     * the SMS permissions with code 2.
     */
    private void onGrantClicked(AlertDialog dialog, Activity activity, View view) {
        dialog.dismiss();
        boolean hasPermissionPreference = (Boolean) PreferenceHelper.get(activity, "caller_id_new_pref", "pref_sms_key", Boolean.FALSE);
        if (hasPermissionPreference) {
            PermissionUtils.openPermissionSettings(activity, getString(R.string.request_permission_sms_denied));
            Analytics.logEvent(activity, "launch_setting_page_sms");
        } else {
            PermissionUtils.requestPermissions(this, 2, PermissionUtils.SMS_PERMISSIONS);
        }
    }

    /**
     * Logs a refusal when back is released; returning false leaves the key to the dialog's default
     * handling.
     */
    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    Analytics.logEvent(getActivity(), "permission_sms_refuse");
                    break;
                default:
                    break;
            }
        }
        return false;
    }

   /**
    * On the local address change broadcast, cancels queries, reloads with deletePending false if
    * the permission is held, leaves edit mode and hides an open delete dialog, ignoring any
    * exception from hiding it.
    */
   private final BroadcastReceiver localAddressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("caller.id.phone.number.block.action.ACTION_LOCAL_ADDRESS_CHANGE".equals(action)) {
                threadDeleter.cancelQueries();
                if (PermissionUtils.hasPermissions(getActivity(), PermissionUtils.SMS_PERMISSIONS)) {
                    threadDeleter.reloadCursor(false);
                }

                if (ConversationListFragment.this.adapter.getSelectionMode() == StorageDirs.ToolbarMode.edit) {
                    ConversationListFragment.this.exitSelectionMode();
                    if (actionCallback != null && actionCallback instanceof ToolbarActionMode) {
                        ((ToolbarActionMode) actionCallback).setMode(StorageDirs.ToolbarMode.normal);
                    }
                }
                try {
                    if (deleteDialog != null && deleteDialog.isShowing()) {
                        deleteDialog.hide();
                    }
                }catch (Exception e) {
                }
            }
            
        }
   };
  /**
   * Undoes registerReceiver2 on the same activity.
   */
  private void unregisterLocalReceiver() {
   	  getActivity().unregisterReceiver(localAddressReceiver);
  }
  private void registerReceiver2() {
   	  IntentFilter intentFilter = new IntentFilter();
   	  intentFilter.addAction("caller.id.phone.number.block.action.ACTION_LOCAL_ADDRESS_CHANGE");
   	  // From API 33 the flags overload is used with RECEIVER_NOT_EXPORTED, so broadcasts from
   	  // other apps are not delivered.
   	  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
   	      getActivity().registerReceiver(localAddressReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
   	  } else {
   	      getActivity().registerReceiver(localAddressReceiver, intentFilter);
   	  }
  }

    /**
     * Logs a fixed call trace, then starts the activity; a null intent starts nothing, and
     * exceptions from startActivity reach the caller.
     */
    public static void startActivityFromContext(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Same as startActivityFromContext but launches through the fragment.
     */
    public static void startActivityFromFragment(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
