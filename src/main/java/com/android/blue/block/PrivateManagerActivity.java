/*
 * Manages the stored list of private people. It loads the list from the database helper on a
 * background task and shows either the list or an empty tip. The list is reloaded after a typed
 * number is saved and when a PrivatePeopleDeletedEvent arrives on the main thread. A floating
 * action menu offers four ways to add entries: a typed-number dialog, the excluded-list screen,
 * and a picker screen fed from contacts or from the call log. onCreate must set context and
 * databaseHelper before init, because the first load and the dialog use both. onDestroy
 * unregisters from the event bus and drops the list and the adapter, so load results that arrive
 * later are discarded.
 */
package com.android.blue.block;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.blockui.PrivatePeopleAdapter;
import app.util3.TaskExecutor;
import app.util3.TaskExecutors;

import caller.id.phone.number.block.R;

import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.PrivatePeople;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import common.Analytics;

import event.PrivatePeopleDeletedEvent;

import org.greenrobot.eventbus.ThreadMode;

import provider.DatabaseHelperProvider;

import toast.ToastHelper;

public class PrivateManagerActivity extends AppCompatActivity
{
    private DialerDatabaseHelper databaseHelper;

    protected ActionBar actionBar;

    private Toolbar toolbar;
    private TextView titleView;

    private LinearLayout emptyTip;
    private ListView listView;
    private PrivatePeopleAdapter adapter;
    /**
     * Holds the rows from the last load and is handed to the adapter. It is refilled in place on
     * each load and set to null in onDestroy.
     */
    private ArrayList<PrivatePeople> peopleList;

    private FloatingActionMenu actionMenu;
    private FloatingActionButton enterNumberButton;
    private FloatingActionButton whitelistButton;
    private FloatingActionButton contactButton;
    private FloatingActionButton callLogButton;

    /**
     * Created on the first load and reused by later loads; set to null in onDestroy.
     */
    private TaskExecutor taskRunner;

    /**
     * Application context, set first in onCreate. It is used for layout inflation, the keyboard
     * service and analytics.
     */
    private Context context;


    /**
     * Opens the shared picker screen with source 0. It differs from openAddFromCallLog only in
     * that extra. If the screen fails to start, the error is printed and this screen stays as it
     * is.
     */
    private void openAddFromContacts()
    {
        try
        {
            Intent intent = new Intent();
            intent.setClass(PrivateManagerActivity.this, AddBlocklistFromAllContactOrCallLogActivity.class);
            intent.putExtra("add_blocklist_infos_source", 0);
            intent.putExtra("is_add_excluded", false);
            intent.putExtra("add_object_type", 3);
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens the excluded-list screen with no extras; a failure to start is only printed.
     */
    private void openExcludedManager()
    {
        try
        {
            Intent intent = new Intent();
            intent.setClass(this, ExcludedManagerActivity.class);
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same target and extras as openAddFromContacts, except that the source is 1.
     */
    private void openAddFromCallLog()
    {
        try
        {
            Intent intent = new Intent();
            intent.setClass(PrivateManagerActivity.this, AddBlocklistFromAllContactOrCallLogActivity.class);
            intent.putExtra("add_blocklist_infos_source", 1);
            intent.putExtra("is_add_excluded", false);
            intent.putExtra("add_object_type", 3);
            startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the typed-number dialog. Touches outside it do not close it, so it closes through its
     * cancel and save buttons.
     */
    private void showAddNumberDialog()
    {
        View view = LayoutInflater.from(context).inflate(R.layout.excluded_add_number_dialog, null);
        TextView saveTV = (TextView) view.findViewById(R.id.save);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancel);
        final EditText editText = (EditText) view.findViewById(R.id.edit_number);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        cancelTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                hideKeyboard(editText);
                dialog.dismiss();
            }
        });
        saveTV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String inputNumber = editText.getText().toString();
                // Removes all whitespace: " 555 12 34 " becomes "5551234", and input made only of
                // spaces becomes empty.
                inputNumber = inputNumber.replaceAll("\\s*", "");
                // Empty input shows a toast and keeps the dialog open for another try.
                if (TextUtils.isEmpty(inputNumber))
                {
                    ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.add_blocklist_empty_tips));
                    return;
                }

                PrivatePeople privatePeople = new PrivatePeople();
                privatePeople.mNumber = inputNumber;
                privatePeople.mName = "";
                // An entry that already exists is not saved; a toast is shown and the dialog
                // closes. New entries are stored with an empty name.
                if (databaseHelper.isPrivatePeopleExist(privatePeople))
                {
                    ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.add_blocklist_alerday_exist_tips));
                    hideKeyboard(editText);
                    dialog.dismiss();
                    return;
                }

                // Only a successful save reloads the list. Whatever the result, the keyboard is
                // hidden and the dialog is closed.
                boolean ret = databaseHelper.savePrivatePeople(privatePeople);
                if (ret)
                {
                    loadPeopleList();
                    ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.do_not_disturb_save_success));
                    Analytics.logEvent(context, "pl_enter_a_number");
                }
                else
                {
                    ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.do_not_disturb_save_fail));
                }

                hideKeyboard(editText);
                dialog.dismiss();
            }
        });

        // The keyboard is requested 200 ms later, after show() has returned, for the field made
        // focusable above.
        editText.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                showKeyboard(editText);
            }
        }, 200);
    }

    /**
     * The window token comes from the given view, so the keyboard is hidden for the window that
     * holds that field.
     */
    private void hideKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads the list off the main thread through the task executor, under id 101. The result is
     * dropped when it is null or when onDestroy has cleared the adapter, so a load that finishes
     * after the screen is gone does not touch its views.
     */
    private void loadPeopleList()
    {
        try
        {
            if (taskRunner == null)
            {
                taskRunner = TaskExecutors.threadPoolExecutor();
            }
            taskRunner.execute(101, new AsyncTask<Void, Void, List<PrivatePeople>>()
            {
                @Override
                protected List<PrivatePeople> doInBackground(Void... voids)
                {
                    return databaseHelper.getPrivatePeopleList();
                }

                @Override
                protected void onPostExecute(List<PrivatePeople> peoples)
                {
                    if (peoples == null || adapter == null)
                    {
                        return;
                    }
                    showPeopleList(peoples);
                }
            }, new Void[0]);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Copies the rows into peopleList in place rather than giving the adapter the caller's list.
     * It then shows the list when there are rows and the empty tip when there are none; with zero
     * rows the list is hidden.
     */
    private void showPeopleList(List<PrivatePeople> peoples)
    {
        if (peoples == null)
        {
            return;
        }

        if (peopleList == null)
        {
            peopleList = new ArrayList<PrivatePeople>();
        }
        peopleList.clear();
        peopleList.addAll(peoples);

        adapter.setPeople(peopleList);
        adapter.notifyDataSetChanged();

        if (peopleList.size() > 0)
        {
            emptyTip.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyTip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * The isRegistered check is needed because EventBus refuses to register the same subscriber
     * twice.
     */
    private void registerEventBus()
    {
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Uses a custom title view and turns the action bar's own title off; the back icon finishes
     * the screen.
     */
    private void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.setting_app_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.block_do_not_disturb_item_key);
        // The navigation icon was set just above, so it is not null here; any tint on it is
        // cleared.
        toolbar.getNavigationIcon().clearColorFilter();
    }

    private void showKeyboard(View view)
    {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    private void unregisterEventBus()
    {
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Wires up the list and the floating action menu. loadPeopleList starts before emptyTip is
     * looked up. This still works because AsyncTask delivers the result in onPostExecute on the
     * main thread, which runs only after onCreate has returned.
     */
    private void init()
    {
        listView = (ListView) findViewById(R.id.excluded_list);
        adapter = new PrivatePeopleAdapter(PrivateManagerActivity.this);
        listView.setAdapter(adapter);

        peopleList = new ArrayList<PrivatePeople>();

        loadPeopleList();

        emptyTip = findViewById(R.id.excludedlist_empty_tip);

        actionMenu = (FloatingActionMenu) findViewById(R.id.excluded_action_menu);
        actionMenu.getMenuIconView().setImageResource(R.drawable.fab_add);
        actionMenu.setMenuButtonColorNormal(getResources().getColor(R.color.actionbar_background_color));
        actionMenu.setMenuButtonColorPressed(getResources().getColor(R.color.actionbar_background_color));
        // A touch outside closes the menu, and each action button also closes it, with animation,
        // before it acts.
        actionMenu.setClosedOnTouchOutside(true);
        actionMenu.setOnMenuButtonClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                actionMenu.toggle(true);
            }
        });

        enterNumberButton = (FloatingActionButton) findViewById(R.id.excluded_action_enter_number);
        enterNumberButton.setImageResource(R.drawable.ic_block_floater_enter_number);
        enterNumberButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        enterNumberButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        enterNumberButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionMenu.toggle(true);
                showAddNumberDialog();

                Analytics.logEvent(context, "bs_Whitelist_enter_a_number_click");
            }
        });

        whitelistButton = (FloatingActionButton) findViewById(R.id.excluded_action_select_whitelist);
        whitelistButton.setImageResource(R.drawable.ic_block_floater_whitelist);
        whitelistButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        whitelistButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        whitelistButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionMenu.toggle(true);
                // The excluded-list screen and the contact picker open 200 ms after the menu
                // starts closing. The number dialog and the call-log picker open at once.
                actionMenu.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        openExcludedManager();
                    }
                }, 200);

                Analytics.logEvent(context, "bs_Whitelist_from_contacts");
            }
        });
        whitelistButton.setVisibility(View.VISIBLE);

        contactButton = (FloatingActionButton) findViewById(R.id.excluded_action_select_contact);
        contactButton.setImageResource(R.drawable.ic_people_24dp);
        contactButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        contactButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        contactButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionMenu.toggle(true);
                actionMenu.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        openAddFromContacts();
                    }
                }, 200);

                Analytics.logEvent(context, "bs_Whitelist_from_contacts");
            }
        });

        callLogButton = (FloatingActionButton) findViewById(R.id.excluded_action_select_call_log);
        callLogButton.setImageResource(R.drawable.ic_block_floater_call_log);
        callLogButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
        callLogButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
        callLogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                actionMenu.toggle(true);
                openAddFromCallLog();

                Analytics.logEvent(context, "bs_Whitelist_recent");
            }
        });
    }

    /**
     * Delivered on the main thread while the activity is registered, between onCreate and
     * onDestroy. A null event is ignored; any other event reloads the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshPrivateListDataEvent(PrivatePeopleDeletedEvent event)
    {
        if (event == null)
        {
            return;
        }

        loadPeopleList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.excluded_manager_layout);

        // Keeps the application context rather than the activity. It must be set before the helper
        // lookup and before init.
        context = this.getApplicationContext();
        databaseHelper = DatabaseHelperProvider.getHelper(context);

        registerEventBus();

        setupToolbar();

        init();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters first so that no event starts a reload during teardown. Clearing the adapter
        // makes a pending load result return early. The method then requests a garbage collection
        // before the superclass call.
        unregisterEventBus();

        if (peopleList != null)
        {
            peopleList.clear();
            peopleList = null;
        }
        if (adapter != null)
        {
            listView.setAdapter(null);
            adapter = null;
        }

        taskRunner = null;

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
