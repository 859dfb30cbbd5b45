/*
 * Shows the block list and lets the user add entries in four ways: typing a full number, typing a
 * leading prefix, or picking from contacts or the call log in another activity. onCreate creates
 * the database helper and settings first, because every load, check and save passes both. It then
 * builds the adapter, toolbar and buttons, and the button setup fills blockedPeople from the
 * database. blockedPeople is the one in-memory list shared by the two dialogs, refreshList and a
 * broadcast receiver that reloads or re-renders it. The receiver is registered in onCreate and
 * unregistered in onDestroy, and onStop broadcasts the current entry count.
 */
package com.android.blue.block;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import caller.id.phone.number.block.R;
import com.android.blue.commons.util.BlockSettings;
import com.android.blue.commons.util.EventLogger;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;
import com.android.blue.helper.BlockHelper;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.android.data.DatabaseHelperFactory;

import java.util.ArrayList;
import java.util.List;

public class BlockManagerActivity extends android.support.v7.app.d {

    protected android.support.v7.app.a_2 actionBar;
    public FloatingActionMenu floatingActionMenu;

    private DialerDatabaseHelper databaseHelper;
    private BlockSettings blockSettings;

    private Toolbar toolbar;
    private TextView titleView;
    /**
     * Holds the rows shown in the list, newest additions at index 0. onDestroy sets it to null,
     * which is why onStop, the receiver and refreshList test for null before using it.
     */
    private ArrayList<BlockdPeople> blockedPeople = new ArrayList<BlockdPeople>();
    private ListView blockListView;
    private LinearLayout promptLayout;
    private BlockListAdapter adapter;
    private FloatingActionButton selectContactButton;
    private FloatingActionButton selectCallLogButton;
    private FloatingActionButton enterNumberButton;
    private FloatingActionButton beginNumberButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blocked_manager_layout);
        // Both values are passed to every database call below, so they must be set before
        // initFloatingButtons loads the list.
        databaseHelper = DatabaseHelperFactory.getDatabaseHelper(getApplicationContext());
        blockSettings = BlockSettings.getInstance(getApplicationContext(), databaseHelper);
        // Created before initFloatingButtons, which hands it to the ListView. Reordering these
        // calls would set a null adapter, and refreshList would then fail on notifyDataSetChanged.
        adapter = new BlockListAdapter(BlockManagerActivity.this, blockedPeople);
        initToolbar();
        initFloatingButtons();
        // Pairs with the unregister in onDestroy. Android throws when unregistering a receiver
        // that was never registered, so these two calls must stay matched.
        registerUpdateReceiver();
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
    protected void onStop() {
        super.onStop();
        // Skipped only after onDestroy has nulled the list. Otherwise every stop sends the entry
        // count, for example block_size 3 for three rows, under ACTION_EXIT_PAGE.
        if (blockedPeople != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_EXIT_PAGE);
            intent.putExtra("block_size", blockedPeople.size());
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is removed before the list is nulled, so a late broadcast cannot reach
        // refreshList with a missing list.
        unregisterUpdateReceiver();
        if (blockedPeople != null) {
            blockedPeople.clear();
            blockedPeople = null;
        }
        if (floatingActionMenu != null) {
            floatingActionMenu.setOnClickListener(null);
        }
        if (beginNumberButton != null) {
            beginNumberButton.setOnClickListener(null);
        }
        if (enterNumberButton != null) {
            enterNumberButton.setOnClickListener(null);
        }
        if (selectCallLogButton != null) {
            selectCallLogButton.setOnClickListener(null);
        }
        if (selectContactButton != null) {
            selectContactButton.setOnClickListener(null);
        }
        if (blockListView != null) {
            blockListView.setAdapter(null);
        }
        // After this line refreshList would throw, which is safe only because the receiver is
        // already unregistered.
        adapter = null;
    }

    /**
     * Installs the layout's toolbar, sets the back icon to close the activity and writes the
     * screen title into a separate TextView rather than the toolbar's own title.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.setting_app_bar);
        a(toolbar);
        actionBar = a();
        if (actionBar != null) {
            actionBar.a(16, 16);
            actionBar.c(true);
            actionBar.b(false);
            actionBar.a(true);
            actionBar.d(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.block_list_item_key);
        // Runs after setNavigationIcon, so it acts on the drawable just set, which would otherwise
        // be null.
        toolbar.getNavigationIcon().clearColorFilter();

    }

    /**
     * Besides styling the floating menu and its four action buttons, this loads the saved block
     * list and shows either the list or the empty prompt.
     */
    private void initFloatingButtons() {
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.multiple_actions);
        floatingActionMenu.getMenuIconView().setImageResource(
                R.drawable.fab_add);
        floatingActionMenu.setClosedOnTouchOutside(true);
        floatingActionMenu
                .setOnMenuButtonClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicking the main button opens or closes the menu. Each action button
                        // below calls toggle(true) first, so the menu closes as the action starts.
                        floatingActionMenu.toggle(true);
                    }
                });

        floatingActionMenu.setMenuButtonColorNormal(getResources().getColor(
                R.color.actionbar_background_color));
        floatingActionMenu.setMenuButtonColorPressed(getResources().getColor(
                R.color.actionbar_background_color));
        enterNumberButton = (FloatingActionButton) findViewById(R.id.action_enter_number);
        enterNumberButton
                .setImageResource(R.drawable.ic_block_floater_enter_number);
        enterNumberButton.setColorNormal(getResources().getColor(
                R.color.actionbar_background_color));
        enterNumberButton.setColorPressed(getResources().getColor(
                R.color.actionbar_background_color));
        enterNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                floatingActionMenu.toggle(true);
                showEnterNumberDialog();
                EventLogger.log(getApplicationContext(),"add_to_block_enter_number");
            }
        });
        selectContactButton = (FloatingActionButton) findViewById(R.id.action_select_contact);
        selectContactButton.setImageResource(R.drawable.ic_people_24dp);
        selectContactButton.setColorNormal(getResources().getColor(
                R.color.actionbar_background_color));
        selectContactButton.setColorPressed(getResources().getColor(
                R.color.actionbar_background_color));
        selectContactButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                floatingActionMenu.toggle(true);
                // Only this action waits 200 ms before launching, so the toggle runs before the
                // new activity starts. The call-log action launches at once.
                floatingActionMenu.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        startAddFromContacts();
                        
                    }
                }, 200);
                EventLogger.log(getApplicationContext(),"add_to_block_contacts");
            }
        });
        selectCallLogButton = (FloatingActionButton) findViewById(R.id.action_select_call_log);
        selectCallLogButton
                .setImageResource(R.drawable.ic_block_floater_call_log);
        selectCallLogButton.setColorNormal(getResources().getColor(
                R.color.actionbar_background_color));
        selectCallLogButton.setColorPressed(getResources().getColor(
                R.color.actionbar_background_color));
        selectCallLogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                floatingActionMenu.toggle(true);
                startAddFromCallLog();
                EventLogger.log(getApplicationContext(),"add_to_block_recent");
            }
        });
        beginNumberButton = (FloatingActionButton) findViewById(R.id.action_begin_number);
        beginNumberButton
                .setImageResource(R.drawable.ic_block_floater_begin_number);
        beginNumberButton.setColorNormal(getResources().getColor(
                R.color.actionbar_background_color));
        beginNumberButton.setColorPressed(getResources().getColor(
                R.color.actionbar_background_color));
        beginNumberButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                floatingActionMenu.toggle(true);
                showBeginNumberDialog();
                EventLogger.log(getApplicationContext(),"add_to_block_numbers_beginwith");
            }
        });
        promptLayout = (LinearLayout) findViewById(R.id.block_prompt_layout);
        promptLayout.setBackgroundColor(getResources().getColor(
                R.color.general_content_background_color));
        blockListView = (ListView) findViewById(R.id.block_list);
        blockListView.setAdapter(adapter);
        // The list is read here once. Later changes come only from the dialogs and the update
        // receiver.
        List<BlockdPeople> peoples = loadBlockedPeople();
        if (peoples.size() != 0) {
            // Inserting each entry at index 0 reverses the loaded order: [A, B, C] becomes [C, B,
            // A]. That puts the last returned row first, matching the add-at-front used after a
            // save.
            for (BlockdPeople people : peoples) {
                blockedPeople.add(0, people);
            }
            refreshList();
        } else {
            // With no rows, refreshList is not called, so only the prompt is made visible here.
            promptLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Opens the shared picker with source 0. startAddFromCallLog differs only in using source 1.
     * Any new rows reach this screen through the update broadcast, not a result.
     */
    private void startAddFromContacts() {
        Intent intent = new Intent();
        intent.setClass(this, AddBlocklistFromAllContactOrCallLogActivity.class);
        intent.putExtra("add_blocklist_infos_source", 0);
        intent.putExtra("is_add_excluded", false);
        intent.putExtra("add_object_type", 1);
        startActivity(intent);
    }

    private void startAddFromCallLog() {
        Intent intent = new Intent();
        intent.setClass(this, AddBlocklistFromAllContactOrCallLogActivity.class);
        intent.putExtra("add_blocklist_infos_source", 1);
        intent.putExtra("is_add_excluded", false);
        intent.putExtra("add_object_type", 1);
        startActivity(intent);
    }

    /**
     * Opens a dialog for one full number, saved with block type 0. The save button validates it,
     * checks the block and unblock lists and then saves it or hands it off. The dialog stays open
     * only when the input is empty.
     */
    private void showEnterNumberDialog() {

        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.block_add_number_dialog, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.save);
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.cancel);
        final EditText numberEditText = (EditText) dialogView
                .findViewById(R.id.edit_number);
        numberEditText.setFocusable(true);
        numberEditText.setFocusableInTouchMode(true);
        final Dialog dialog = new Dialog(this, R.style.add_blocklist_dialog);
        dialog.setContentView(dialogView);
        // Touching outside does not close the dialog, so Cancel and Save are the only exits, and
        // each hides the keyboard.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(numberEditText);
                dialog.dismiss();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pattern removes all whitespace, inner spaces too: "555 12 34" becomes
                // "5551234". Input of only spaces becomes empty and is rejected below.
                String number = numberEditText.getText().toString()
                        .replaceAll("\\s*", "");
                // On empty input a toast is shown and the dialog and keyboard stay, so the user
                // can retype.
                if (TextUtils.isEmpty(number)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.add_blocklist_empty_tips), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    BlockdPeople people = new BlockdPeople();
                    people.mNumber = number;
                    people.mName = "";
                    people.mBlockType = 0;
                    people.mBlockFromCallLog = 0;
                    // Duplicate numbers are not saved again. The dialog is closed after the toast.
                    if (databaseHelper.isBlockdPeopleExist(blockSettings, people)) {
                        // block people is already exist
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.add_blocklist_alerday_exist_tips), Toast.LENGTH_SHORT)
                                .show();
                        hideKeyboard(numberEditText);
                        dialog.dismiss();
                    } else {
                        UnBlockdPeople unBlockdPeople = new UnBlockdPeople();
                        unBlockdPeople.mNumber = number;
                        // If the number is on the unblocked list, BlockHelper takes over. This
                        // branch neither adds to blockedPeople nor refreshes, so the screen
                        // changes only if an update broadcast follows.
                        if (databaseHelper.isUnBlockdPeopleExist(blockSettings, unBlockdPeople)) {
                            // the number is on the unblocked list
                            BlockHelper.addToBlocklist(
                                    BlockManagerActivity.this, true, people, false);
                        } else {
                            // On a successful save the entry goes to the front of the list,
                            // matching the order set at load. On failure the list is left as it
                            // was.
                            if (databaseHelper.saveBlockdPeople(blockSettings,
                                    people)) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources()
                                                .getString(
                                                        R.string.save_blocklist_success_tips), Toast.LENGTH_SHORT)
                                        .show();
                                blockedPeople.add(0, people);
                                refreshList();

                            } else {
                                Toast.makeText(
                                        getApplicationContext(),
                                        getResources().getString(
                                                R.string.save_blocklist_fail_tips), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Every non-empty path that gets past the duplicate check reaches this
                        // point, whatever the save result.
                        hideKeyboard(numberEditText);
                        dialog.dismiss();

                    }

                }
            }
        });
        // The keyboard is requested 200 ms after show(), once the dialog's window is up and the
        // field can take input.
        numberEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(numberEditText);
                
            }
        }, 200);

    }

    /**
     * Opens a dialog for a leading prefix, saved with block type 1 so it is stored apart from full
     * numbers. The input is cleaned and checked for empty the same way as in
     * showEnterNumberDialog.
     */
    private void showBeginNumberDialog() {
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.add_block_type_dialog, null);
        final EditText numberEditText = (EditText) dialogView
                .findViewById(R.id.edit_number);
        TextView okTextView = (TextView) dialogView.findViewById(R.id.ok);
        TextView cancelTextView = (TextView) dialogView.findViewById(R.id.cancel);
        numberEditText.setFocusable(true);
        numberEditText.setFocusableInTouchMode(true);
        final Dialog dialog = new Dialog(this, R.style.add_blocklist_dialog);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancelTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard(numberEditText);
                dialog.dismiss();
            }
        });
        okTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String numberBeginWithSavingStirng = numberEditText.getText()
                        .toString().replaceAll("\\s*", "");

                if (TextUtils.isEmpty(numberBeginWithSavingStirng)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.add_blocklist_empty_tips),
                            Toast.LENGTH_SHORT).show();
                    // Empty input hides the keyboard but leaves the dialog open. Unlike the
                    // full-number dialog, the keyboard is not shown again until the field is
                    // touched.
                    hideKeyboard(numberEditText);
                } else {
                    BlockdPeople people = new BlockdPeople();
                    people.mNumber = numberBeginWithSavingStirng;
                    people.mName = "";
                    people.mBlockType = 1;
                    people.mBlockFromCallLog = 0;
                    // The prefix is removed from the unblocked list before the duplicate check. So
                    // it is removed even when the prefix entry already exists or the save below
                    // fails.
                    removeUnBlockedNumber(numberBeginWithSavingStirng);
                    if (databaseHelper.isBlockdPeopleExist(blockSettings, people)) {
                        // block people is already exist
                        Toast.makeText(
                                getApplicationContext(),
                                getResources().getString(
                                        R.string.add_blocklist_alerday_exist_tips),
                                Toast.LENGTH_SHORT).show();
                        // For an existing prefix the dialog closes after the toast. No row is
                        // added and the list is not refreshed.
                        dialog.dismiss();
                    } else {
                        if (databaseHelper
                                .saveBlockdPeople(blockSettings, people)) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getResources().getString(
                                            R.string.add_block_type_save_success_tips),
                                    Toast.LENGTH_SHORT).show();
                            blockedPeople.add(0, people);
                            refreshList();
                            // The success event is logged only after the database save succeeds,
                            // not when OK is pressed.
                            EventLogger.log(getApplicationContext(),"add_to_block_numbers_beginwith_ok");
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    getResources().getString(
                                            R.string.save_blocklist_fail_tips),
                                    Toast.LENGTH_SHORT).show();
                        }
                        hideKeyboard(numberEditText);
                        dialog.dismiss();
                    }

                }

            }
        });
        numberEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(numberEditText);
            }
        }, 200);

    }

    /**
     * Deletes the exact string from the unblocked list if present. It does nothing when the entry
     * is absent.
     */
    private void removeUnBlockedNumber(String number) {
        UnBlockdPeople people = new UnBlockdPeople();
        people.mNumber = number;
        if (databaseHelper.isUnBlockdPeopleExist(blockSettings, people)) {
            databaseHelper.removeUnBlockdPeople(blockSettings, people);
        }
    }

    private void showKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard with no extra options. It appears only if the view can take
        // input focus, which both dialogs enable.
        inputManager.showSoftInput(view, 0);
    }

    private void hideKeyboard(View view) {
        InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        // Uses the view's window token, so the view must still be attached. Both dialogs call this
        // before dismiss() for that reason.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns the helper's list as-is. The callers use its size, add each row to the front or copy
     * it in order.
     */
    private List<BlockdPeople> loadBlockedPeople() {
        List<BlockdPeople> peoples = databaseHelper
                .getBlockdPeopleList(blockSettings);
        return peoples;
    }

    /**
     * Shows the list, and shows the prompt only when the list is empty.
     */
    private void refreshList() {
        promptLayout.setVisibility(blockedPeople == null || blockedPeople.isEmpty()
                ? View.VISIBLE : View.GONE);
        // The ListView is always made visible, even when empty, with the prompt shown alongside
        // it.
        blockListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void registerUpdateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BlockManagerActivity.ACTION_BLOCKMANAGER_REMOVE_UPDATE);
        filter.addAction(BlockManagerActivity.ACTION_BLOCKMANAGER_UPDATE);
        registerReceiver(updateReceiver, filter);
    }

    private void unregisterUpdateReceiver() {
        unregisterReceiver(updateReceiver);
    }

    /**
     * The two actions do different work. REMOVE only re-renders the current blockedPeople without
     * reading the database. UPDATE replaces its contents with a fresh load.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_BLOCKMANAGER_REMOVE_UPDATE.equals(action)) {
                refreshList();
            } else if (ACTION_BLOCKMANAGER_UPDATE.equals(action)) {
                // The database is read even if the list is already null, but the result is used
                // only while the list exists.
                List<BlockdPeople> peoples = loadBlockedPeople();
                if (blockedPeople != null) {
                    blockedPeople.clear();
                    // addAll keeps the order returned by getBlockdPeopleList, unlike the
                    // front-insertion used at load and after saves.
                    blockedPeople.addAll(peoples);
                }
                refreshList();
            }
        }
    };
    /**
     * Receivers and senders match on these exact strings, so a changed value must change on both
     * sides.
     */
    public static final String ACTION_BLOCKMANAGER_REMOVE_UPDATE = "block_list_remove_action";
    public static final String ACTION_BLOCKMANAGER_UPDATE = "block_list_update_action";

    /**
     * Sent from onStop with the int extra block_size, holding the number of rows shown.
     */
    public static final String ACTION_EXIT_PAGE =  "action_exit_block_manager_page";
}
