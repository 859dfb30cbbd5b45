/*
 * Shows the block list and the ways to add to it. A BlockCallListFragment displays the blocked
 * entries, and a floating action menu offers four ways to add one: type a full number, type a
 * number prefix, pick from contacts or the call log, or pick SMS conversations. onCreate registers
 * with the default EventBus before init builds the fragment and buttons, and onDestroy unregisters
 * it through releaseListeners. Adds made here write through the database helper and then reload
 * the fragment directly. BlockListChangedEvent and SmsBlockListChangedEvent trigger the same
 * reload, and BlockListLoadedEvent toggles the empty-list prompt.
 */
package com.android.blue.block;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import caller.id.phone.number.block.R;

import app.blockui.BlockListAdapter;
import app.util2.AppUtils;
import app.blockui.BlockCallListFragment;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.safedk.android.utils.Logger;
import common.Analytics;
import app.conversation.UnblockedConversationAdapter;
import conversation.list.ConversationListAdapter;
import app.util3.BlockDialogUtils;
import event.BlockListChangedEvent;
import event.BlockListLoadedEvent;
import event.SmsBlockListChangedEvent;
import provider.DatabaseHelperProvider;
import toast.ToastHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class BlockListManagerActivity extends AppCompatActivity implements
        OnClickListener {
    private FloatingActionButton selectContactButton;
    private FloatingActionButton selectCallOrTextButton;
    private FloatingActionButton enterNumberButton;
    private FloatingActionButton beginNumberButton;
    private FloatingActionMenu multipleActionsMenu;
    /**
     * Set in init, either to the fragment already in R.id.fragment_content or to a newly added
     * one; every reload path null-checks it, so events that arrive before init do nothing.
     */
    private BlockCallListFragment blockListFragment;
    private BlockListAdapter blockListAdapter;
    /**
     * Static, so one loading dialog is shared by every instance of this screen. It is shown after
     * conversations are moved, hidden by the SmsBlockListChangedEvent handler and dismissed by releaseListeners.
     */
    private static Dialog progressDialog;
    /**
     * Replaced with a fresh UnblockedConversationAdapter in mode 1 on every request-3 result;
     * onActivityResult hands it the picked thread ids.
     */
    protected ConversationListAdapter.SelectionListener threadMoveHelper;
    /**
     * Prompt shown only while the fragment reports no blocked people; RefreshUIEvent switches it
     * between VISIBLE and GONE.
     */
    private LinearLayout blockPromptLayout;
    /**
     * Obtained from DatabaseHelperProvider in init; saveBlockNumber, showBeginNumberDialog and
     * removeFromUnblockList all need init to have run first.
     */
    private DialerDatabaseHelper databaseHelper;
    private int dataSourceType = 0;

    /**
     * Runs on the main thread because it touches the fragment, and reloads the list whenever a
     * BlockListChangedEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshCallBlockListDataEvent(BlockListChangedEvent event) {
        if (event != null) {
            if ((blockListFragment != null) && (blockListFragment != null)) {
                blockListFragment.loadBlockedPeople();
            }
        }
    }

    /**
     * Reloads the list for SMS block changes and hides the shared loading dialog, but only when
     * the fragment exists. hide keeps the Dialog object, leaving the final dismiss to
     * releaseListeners.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshSmsBlockListDataEvent(SmsBlockListChangedEvent event) {
        if (event != null) {
            if (blockListFragment != null) {
                if (blockListFragment != null) {
                    blockListFragment.loadBlockedPeople();
                }
                if ((progressDialog != null) && progressDialog.isShowing()) {
                    progressDialog.hide();
                }
            }
        }
    }

    /**
     * Runs after the fragment has loaded its data and uses hasBlockedPeople to show
     * blockPromptLayout only for an empty list. It relies on init having assigned
     * blockPromptLayout, which init does in the same call that sets the fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshUIEvent(BlockListLoadedEvent event) {
        if (event != null) {
            if (blockListFragment != null) {
                if (blockListFragment.hasBlockedPeople()) {
                    blockPromptLayout.setVisibility(View.GONE);
                } else {
                    blockPromptLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                if (data != null) {
                    Analytics.logEvent(BlockListManagerActivity.this, "blocker_add_contact_from_conv_ok");
                    // The picker returns the thread ids as a serialized ArrayList<Long> under
                    // "threadIds". An empty list skips both the move request and the loading
                    // dialog.
                    final ArrayList<Long> threadIds = (ArrayList<Long>) data.getSerializableExtra("threadIds");
                    threadMoveHelper = new UnblockedConversationAdapter(BlockListManagerActivity.this, 1);
                    if (threadIds.size() > 0) {
                        threadMoveHelper.onActionRequested(1, threadIds);
                        // The dialog is shown after onSelected has been called and stays up until
                        // an SmsBlockListChangedEvent or onDestroy hides it.
                        progressDialog = AppUtils.createLoadingDialog(BlockListManagerActivity.this, getString(R.string.moving));
                        if (progressDialog != null) {
                            progressDialog.show();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Opens AddBlocklistFromAllContactOrCallLogActivity with source 0. startCallLogPicker differs
     * only by passing source 1; both send is_add_excluded false and add_object_type 1. Any
     * exception from building or starting the intent is printed and swallowed.
     */
    private void startContactPicker() {
        try {
            Intent cont = new Intent();
            cont.setClass(BlockListManagerActivity.this, AddBlocklistFromAllContactOrCallLogActivity.class);
            cont.putExtra("add_blocklist_infos_source", 0);
            cont.putExtra("is_add_excluded", false);
            cont.putExtra("add_object_type", 1);
            startActivitySafely(BlockListManagerActivity.this, cont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCallLogPicker() {
        try {
            Intent callLog = new Intent();
            callLog.setClass(BlockListManagerActivity.this,
                    AddBlocklistFromAllContactOrCallLogActivity.class);
            callLog.putExtra("add_blocklist_infos_source", 1);
            callLog.putExtra("is_add_excluded", false);
            callLog.putExtra("add_object_type", 1);
            startActivitySafely(BlockListManagerActivity.this, callLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a typed full number as block type 0, with three outcomes. An already blocked number
     * gets a toast, and the dialog closes here. A number in the unblock list is passed to
     * BlockDialogUtils.showConfirmAddDialog without saving. Otherwise the number is saved with its
     * contact name when one is found, and the fragment reloads on success.
     */
    private void saveBlockNumber(String number, final Dialog addDialog, final View inputNumberView) {
        BlockdPeople mBlockdPeople = new BlockdPeople();
        mBlockdPeople.mNumber = number;
        mBlockdPeople.mName = "";
        mBlockdPeople.mBlockType = 0;
        mBlockdPeople.mBlockFromCallLog = 0;
        if (databaseHelper.isBlockdPeopleExist(mBlockdPeople)) {
            ToastHelper.getInstance(getApplicationContext()).show(
                    getResources().getString(R.string.add_blocklist_alerday_exist_tips));
            hideKeyboard(inputNumberView);
            addDialog.dismiss();
        } else {
            UnBlockdPeople mUnBlockdPeople = new UnBlockdPeople();
            mUnBlockdPeople.mNumber = number;
            if (databaseHelper.isUnBlockPeopleExist(mUnBlockdPeople)) {
                BlockDialogUtils.showConfirmAddDialog(BlockListManagerActivity.this, true, mBlockdPeople, false);
            } else {
                // The name lookup happens only on this direct-save path. An empty or null result
                // keeps the empty name set above.
                String name = BlockDialogUtils.getContactName(getApplicationContext(), mBlockdPeople.mNumber);
                if (!TextUtils.isEmpty(name)) {
                    mBlockdPeople.mName = name;
                }
                if (databaseHelper.saveBlockdPeople(mBlockdPeople)) {
                    ToastHelper.getInstance(getApplicationContext()).show(
                            getResources().getString(R.string.save_blocklist_success_tips));
                    if (blockListFragment != null) {
                        blockListFragment.loadBlockedPeople();
                    }
                } else {
                    ToastHelper.getInstance(getApplicationContext()).show(
                            getResources().getString(R.string.save_blocklist_fail_tips));
                }
            }
        }
    }

    /**
     * Builds a Dialog for entering one full number, using the activity as the dialog context.
     * setCanceledOnTouchOutside(false) means a tap outside does not close it.
     */
    private void showEnterNumberDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View view = layoutInflater.inflate(R.layout.block_add_number_dialog, null);
        final TextView mCancelButton = (TextView) view.findViewById(R.id.cancel);
        final TextView mSaveButton = (TextView) view.findViewById(R.id.save);
        final EditText mInputNumber = (EditText) view.findViewById(R.id.edit_number);
        mInputNumber.setFocusable(true);
        mInputNumber.setFocusableInTouchMode(true);
        final Dialog addDialog = new Dialog(BlockListManagerActivity.this, R.style.add_blocklist_dialog);
        addDialog.setContentView(view);
        addDialog.setCanceledOnTouchOutside(false);
        addDialog.show();
        mCancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(mInputNumber);
                addDialog.dismiss();
            }
        });
        mSaveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View biew) {
                // All whitespace is removed before validation, so " 555 12 " becomes "55512" and
                // input made only of spaces counts as empty.
                String mAddNumber = mInputNumber.getText().toString().replaceAll("\\s*", "");
                // On empty input the method returns early, so the dialog and keyboard stay up for
                // another try.
                if (TextUtils.isEmpty(mAddNumber)) {
                    ToastHelper.getInstance(getApplicationContext()).show(
                            getResources().getString(R.string.add_blocklist_empty_tips));
                    return;
                }
                // saveBlockNumber may already have dismissed the dialog; the keyboard is hidden
                // and the dialog dismissed again here on every non-empty save.
                saveBlockNumber(mAddNumber, addDialog, mInputNumber);
                hideKeyboard(mInputNumber);
                addDialog.dismiss();
            }
        });

        // The keyboard request is posted 200 ms after show() so that it runs once the dialog
        // window is up.
        mInputNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(mInputNumber);
            }
        }, 200);
    }

    /**
     * Uses the same dialog pattern for a number prefix. The entry is stored with block type 1,
     * and, unlike saveBlockNumber, this path has no unblock-list confirmation and no name lookup.
     */
    private void showBeginNumberDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
        View view = layoutInflater.inflate(R.layout.add_block_type_dialog, null);
        final TextView mCancelButton = (TextView) view.findViewById(R.id.cancel);
        final TextView mOkButton = (TextView) view.findViewById(R.id.ok);
        final EditText mInputNumber = (EditText) view.findViewById(R.id.edit_number);
        mInputNumber.setFocusable(true);
        mInputNumber.setFocusableInTouchMode(true);
        final Dialog addDialog = new Dialog(BlockListManagerActivity.this, R.style.add_blocklist_dialog);
        addDialog.setContentView(view);
        addDialog.setCanceledOnTouchOutside(false);
        addDialog.show();

        mCancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View biew) {
                hideKeyboard(mInputNumber);
                addDialog.dismiss();
            }
        });
        mOkButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View biew) {
                String mAddNumber = mInputNumber.getText().toString().replaceAll("\\s*", "");
                // Empty input hides the keyboard but, unlike the full-number dialog, leaves this
                // dialog open.
                if (TextUtils.isEmpty(mAddNumber)) {
                    ToastHelper.getInstance(getApplicationContext()).show(
                            getResources().getString(R.string.add_blocklist_empty_tips));
                    hideKeyboard(mInputNumber);
                    return;
                }
                BlockdPeople mBlockdPeople = new BlockdPeople();
                mBlockdPeople.mNumber = mAddNumber;
                mBlockdPeople.mName = "";
                mBlockdPeople.mBlockType = 1;
                mBlockdPeople.mBlockFromCallLog = 0;
                // The unblock entry is removed when the number is already blocked or once it is
                // saved.
                if (databaseHelper.isBlockdPeopleExist(mBlockdPeople)) {
                    removeFromUnblockList(mAddNumber);
                    ToastHelper.getInstance(getApplicationContext()).show(
                            getResources().getString(R.string.add_blocklist_alerday_exist_tips));
                    addDialog.dismiss();
                } else {
                    // A failed save shows the failure toast and still closes the dialog, and the
                    // unblock entry is kept.
                    if (databaseHelper.saveBlockdPeople(mBlockdPeople)) {
                        removeFromUnblockList(mAddNumber);
                        ToastHelper.getInstance(getApplicationContext()).show(
                                getResources().getString(R.string.add_block_type_save_success_tips));
                        if (blockListFragment != null) {
                            blockListFragment.loadBlockedPeople();
                        }
                        Analytics.logEvent(getApplicationContext(), "add_to_block_numbers_beginwith_ok");
                    } else {
                        ToastHelper.getInstance(getApplicationContext()).show(
                                getResources().getString(R.string.save_blocklist_fail_tips));
                    }
                    hideKeyboard(mInputNumber);
                    addDialog.dismiss();
                }
            }
        });


        mInputNumber.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(mInputNumber);
            }
        }, 200);
    }

    /**
     * Deletes the unblock-list entry that matches this exact number string, if one exists;
     * otherwise it does nothing.
     */
    private void removeFromUnblockList(String number) {
        UnBlockdPeople mUnBlockdPeople = new UnBlockdPeople();
        mUnBlockdPeople.mNumber = number;
        if (databaseHelper.isUnBlockPeopleExist(mUnBlockdPeople)) {
            databaseHelper.removeUnBlockdPeople(mUnBlockdPeople);
        }
    }

    /**
     * Teardown for onDestroy. Clears the menu and button listeners, unregisters this object and
     * dismisses the shared loading dialog.
     */
    private void releaseListeners() {
        if (multipleActionsMenu != null) {
            multipleActionsMenu.setOnMenuButtonClickListener((OnClickListener) null);
        }
        if (enterNumberButton != null) {
            enterNumberButton.setOnClickListener((OnClickListener) null);
        }
        if (selectContactButton != null) {
            selectContactButton.setOnClickListener((OnClickListener) null);
        }
        if (selectCallOrTextButton != null) {
            selectCallOrTextButton.setOnClickListener((OnClickListener) null);
        }
        if (beginNumberButton != null) {
            beginNumberButton.setOnClickListener((OnClickListener) null);
        }
        unregisterEventBus();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Display option 16 with mask DISPLAY_SHOW_CUSTOM turns on the custom view, so the TextView in
     * setting_app_bar shows the title instead of the default one. The back arrow finishes the
     * activity.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.setting_app_bar);
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayOptions(16, ActionBar.DISPLAY_SHOW_CUSTOM);
            mActionBar.setDisplayShowCustomEnabled(true);
            mActionBar.setDisplayShowTitleEnabled(false);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setHomeButtonEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.setting_app_bar_title);
        title.setText(R.string.block_list_item_key);
        toolbar.getNavigationIcon().clearColorFilter();
    }

    /**
     * Called from onCreate and paired with unregisterEventBus in releaseListeners. Without the
     * pair, EventBus would keep delivering events to a destroyed activity.
     */
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }


    private void showKeyboard(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) (getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE));
        mInputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Uses the view's window token, so it has an effect only while the view is attached to a
     * window.
     */
    private void hideKeyboard(View view) {
        InputMethodManager mInputMethodManager = (InputMethodManager) (getApplicationContext().
                getSystemService(Context.INPUT_METHOD_SERVICE));
        mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
    /**
     * Reuses the fragment that the fragment manager restored into R.id.fragment_content on
     * recreation; otherwise it adds a new one, and the transaction is committed before the views
     * are wired. Must run after setContentView, because every findViewById call below needs the
     * layout in place.
     */
    private void init() {
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction transate = mFragmentManager.beginTransaction();
        blockListFragment = (BlockCallListFragment) mFragmentManager.findFragmentById(R.id.fragment_content);
        if (null == blockListFragment) {
            blockListFragment = new BlockCallListFragment();
            transate.add(R.id.fragment_content, blockListFragment);
        } else {
            transate.show(blockListFragment);
        }
        transate.commit();

        databaseHelper = DatabaseHelperProvider.getHelper(getApplicationContext());
        blockListAdapter = new BlockListAdapter(getApplicationContext());
        blockPromptLayout = (LinearLayout) findViewById(R.id.block_prompt_layout);
        multipleActionsMenu = (FloatingActionMenu) findViewById(R.id.multiple_actions);
        multipleActionsMenu.getMenuIconView().setImageResource(R.drawable.fab_add);
        multipleActionsMenu.setClosedOnTouchOutside(true);
        // Each tap on the main button makes the prefix button INVISIBLE and then toggles the menu
        // with animation.
        multipleActionsMenu.setOnMenuButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                beginNumberButton.setVisibility(View.INVISIBLE);
                multipleActionsMenu.toggle(true);
            }
        });
        multipleActionsMenu.setMenuButtonColorNormal(getResources().getColor(R.color.actionbar_background_color));
        multipleActionsMenu.setMenuButtonColorPressed(getResources().getColor(R.color.actionbar_background_color));

        enterNumberButton = (FloatingActionButton) findViewById(R.id.action_enter_number);
        enterNumberButton.setImageResource(R.drawable.ic_block_floater_enter_number);
        enterNumberButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        enterNumberButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        enterNumberButton.setOnClickListener(this);

        selectContactButton = (FloatingActionButton) findViewById(R.id.action_select_contact);
        selectContactButton.setImageResource(R.drawable.ic_people_24dp);
        selectContactButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        selectContactButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        selectContactButton.setOnClickListener(this);

        selectCallOrTextButton = (FloatingActionButton) findViewById(R.id.action_select_call_or_text);
        selectCallOrTextButton.setImageResource(R.drawable.ic_block_floater_call_log);
        selectCallOrTextButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        selectCallOrTextButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        selectCallOrTextButton.setOnClickListener(this);

        beginNumberButton = (FloatingActionButton) findViewById(R.id.action_begin_number);
        beginNumberButton.setImageResource(R.drawable.ic_block_floater_begin_number);
        beginNumberButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        beginNumberButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        beginNumberButton.setOnClickListener(this);
    }

    /**
     * One handler serves the four child buttons, matched by view id. Each case toggles the menu,
     * which is open when a child is tapped, before acting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_enter_number:
                multipleActionsMenu.toggle(true);
                showEnterNumberDialog();
                Analytics.logEvent(getApplicationContext(), "add_to_block_enter_number");
                break;
            case R.id.action_select_contact:
                multipleActionsMenu.toggle(true);
                multipleActionsMenu.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startContactPicker();
                    }
                }, 200);
                Analytics.logEvent(getApplicationContext(), "add_to_block_contacts");
                break;
            case R.id.action_select_call_or_text:
                multipleActionsMenu.toggle(true);
                // Calls go to the call-log picker; texts to the conversation picker, whose thread
                // ids come back to onActivityResult under request 3.
                new AlertDialog.Builder(this).setItems(new CharSequence[]{
                        getString(R.string.activity_toolbar_title_calllog),
                        getString(R.string.block_from_conversations)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            startCallLogPicker();
                        } else {
                            // The conversation list is started by class-name string, so renaming
                            // that class is not caught at compile time. Its thread ids come back
                            // to onActivityResult.
                            Intent conversations = new Intent().setClassName(BlockListManagerActivity.this,
                                    "com.android.blue.messages.sms.ui.convsationlist.ConvListActivity");
                            conversations.putExtra("add_contact_type", 1);
                            startActivityForResult(conversations, 3);
                        }
                    }
                }).show();
                Analytics.logEvent(getApplicationContext(), "add_to_block_recent");
                break;
            case R.id.action_begin_number:
                multipleActionsMenu.toggle(true);
                showBeginNumberDialog();
                Analytics.logEvent(getApplicationContext(), "add_to_block_numbers_beginwith");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initToolbar and init look up its views. The EventBus
        // registration comes before init, so events posted while the fragment is created are
        // already delivered here.
        setContentView(R.layout.activity_block_list_manager_layout);
        registerEventBus();
        initToolbar();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy. The shared loading dialog is dismissed and released here.
        releaseListeners();
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
