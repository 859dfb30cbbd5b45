/*
 * Shows and edits a list of excluded numbers (UnBlockdPeople) kept by DialerDatabaseHelper.
 * onCreate sets up the toolbar and views, then init fills the list through loadExcludedList, which
 * reads the database in an AsyncTask and passes the result to refreshList in onPostExecute. New
 * entries come from a typed-number dialog or from AddBlocklistFromAllContactOrCallLogActivity, and
 * removals and outside changes arrive as EventBus events that start another reload. The activity
 * is registered on EventBus from onCreate until onDestroy, and finish returns the current list
 * size to the caller.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import caller.id.phone.number.block.R;

import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.PrivatePeople;
import com.android.blue.database.UnBlockdPeople;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import app.blockui.ExcludedPeopleAdapter;

import app.util3.BlockDialogUtils;
import app.util3.TaskExecutor;
import app.util3.TaskExecutors;

import java.util.ArrayList;
import java.util.List;

import common.Analytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.ExcludedPeopleEvent;
import event.ExcludedListChangedEvent;

import org.greenrobot.eventbus.ThreadMode;

import provider.DatabaseHelperProvider;

import toast.ToastHelper;

public class ExcludedManagerActivity extends AppCompatActivity
    implements AdapterView.OnItemClickListener {
  private ListView excludedListView;
  private LinearLayout emptyTipLayout;
  private FloatingActionMenu actionMenu;
  private FloatingActionButton selectCallLogButton;
  private FloatingActionButton selectContactButton;
  private FloatingActionButton enterNumberButton;
  /**
   * Application context set in onCreate and used for toasts, the input method service and
   * analytics; dialogs and activity launches use the activity itself.
   */
  private Context context;
  /**
   * Single list instance that backs the adapter: refreshList creates it on first use and then
   * clears and refills it in place, and finish reads its size.
   */
  private ArrayList<UnBlockdPeople> excludedPeople;
  private ExcludedPeopleAdapter adapter;
  private DialerDatabaseHelper dbHelper;
  /**
   * Created on the first call to loadExcludedList and reused for every later load.
   */
  private TaskExecutor taskExecutor;

  /**
   * Differs from startAddFromCallLog only in add_blocklist_infos_source, which is 0 here and 1
   * there. Both set is_add_excluded to true and add_object_type to 2. A failed launch is caught
   * and printed, so the screen stays open.
   */
  private void startAddFromContacts() {
    try {
      Intent mIntent = new Intent();
      mIntent.setClass(ExcludedManagerActivity.this,
          AddBlocklistFromAllContactOrCallLogActivity.class);
      mIntent.putExtra("add_blocklist_infos_source", 0);
      mIntent.putExtra("is_add_excluded", true);
      mIntent.putExtra("add_object_type", 2);
      startActivity(mIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void startAddFromCallLog() {
    try {
      Intent mIntent = new Intent();
      mIntent.setClass(ExcludedManagerActivity.this,
          AddBlocklistFromAllContactOrCallLogActivity.class);
      mIntent.putExtra("add_blocklist_infos_source", 1);
      mIntent.putExtra("is_add_excluded", true);
      mIntent.putExtra("add_object_type", 2);
      startActivity(mIntent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The dialog closes only through its Cancel or Save buttons. Both paths hide the keyboard before
   * dismissing, so the keyboard is not left open over the list.
   */
  private void showEnterNumberDialog() {
    View dialogView =
        LayoutInflater.from(context).inflate(R.layout.excluded_add_number_dialog, null);
    TextView dialogSave = (TextView) dialogView.findViewById(R.id.save);
    TextView dialogCancel = (TextView) dialogView.findViewById(R.id.cancel);
    EditText editText = (EditText) dialogView.findViewById(R.id.edit_number);
    editText.setFocusable(true);
    editText.setFocusableInTouchMode(true);
    final AlertDialog.Builder builder = new AlertDialog.Builder(ExcludedManagerActivity.this);
    AlertDialog dialog = builder.setView(dialogView).create();
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    dialogCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        hideKeyboard(editText);
        dialog.dismiss();
      }
    });
    dialogSave.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Strips all whitespace, so "555 123 4567" becomes "5551234567". A blank or spaces-only
        // entry becomes empty, shows the empty-entry toast and leaves the dialog open.
        String number = editText.getText().toString().replaceAll("\\s*", "");
        if (TextUtils.isEmpty(number)) {
          ToastHelper.getInstance(ExcludedManagerActivity.this.context)
              .show(getString(R.string.add_blocklist_empty_tips));
          return;
        }
        // mName is set to "" and mBlockType to 0 because only the number is known for a typed
        // entry.
        UnBlockdPeople people = new UnBlockdPeople();
        people.mNumber = number;
        people.mName = "";
        people.mBlockType = 0;
        // A number already in the excluded list is not saved again. The dialog closes with a toast
        // instead.
        if (dbHelper.isUnBlockPeopleExist(people)) {
          ToastHelper.getInstance(ExcludedManagerActivity.this.context)
              .show(getString(R.string.add_blocklist_alerday_exist_tips));
          hideKeyboard(editText);
          dialog.dismiss();
          return;
        }
        BlockdPeople tmpPeople = new BlockdPeople();
        tmpPeople.mNumber = number;
        // If the number is also in the blocked list, nothing is saved here. The choice is passed
        // to BlockDialogUtils.showConfirmAddDialog, and this screen does not reload in that
        // branch.
        if (dbHelper.isBlockdPeopleExist(tmpPeople)) {
          BlockDialogUtils.showConfirmAddDialog(ExcludedManagerActivity.this, false, people, false);
        } else if (dbHelper.saveUnBlockPeople(people)) {
          ToastHelper.getInstance(ExcludedManagerActivity.this.context)
              .show(getString(R.string.save_excluded_list_success_tips));
          loadExcludedList();
          Analytics.logEvent(ExcludedManagerActivity.this.context,
              "bs_Whitelist_enter_a_number_add_success");
        } else {
          ToastHelper.getInstance(ExcludedManagerActivity.this.context)
              .show(getString(R.string.save_excluded_list_fail_tips));
        }
        hideKeyboard(editText);
        dialog.dismiss();
      }
    });
    // Requests the keyboard 200 ms later so the request comes after dialog.show() has put the
    // EditText in a visible window.
    editText.postDelayed(new Runnable() {
      @Override public void run() {
        showKeyboard(editText);
      }
    }, 200);
  }

  /**
   * Each call starts a new background read of the full excluded list. A null result keeps the list
   * already on screen, and any exception while submitting is printed and ignored.
   */
  private void loadExcludedList() {
    try {
      if (null == taskExecutor) {
        taskExecutor = TaskExecutors.threadPoolExecutor();
      }
      taskExecutor.execute(30, new AsyncTask<Void, Void, List<UnBlockdPeople>>() {
        @Override protected List<UnBlockdPeople> doInBackground(Void... voids) {
          return dbHelper.getUnBlockPeopleList();
        }

        @Override protected void onPostExecute(List<UnBlockdPeople> people) {
          if (people == null) return;
          refreshList(people);
        }
      }, new Void[0]);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void hideKeyboard(View editText) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  /**
   * Called with null from init only to make sure excludedPeople exists. It returns before touching
   * the views, so finish can report 0 before the first load completes. A non-empty list shows the
   * ListView and hides the empty tip, and an empty list does the reverse. The same list object is
   * passed to the adapter each time.
   */
  private void refreshList(List<UnBlockdPeople> people) {
    if (excludedPeople == null) excludedPeople = new ArrayList<>();
    if (people == null) return;

    excludedPeople.clear();
    excludedPeople.addAll(people);
    if (excludedPeople.size() > 0) {
      excludedListView.setVisibility(View.VISIBLE);
      emptyTipLayout.setVisibility(View.GONE);
    } else {
      excludedListView.setVisibility(View.GONE);
      emptyTipLayout.setVisibility(View.VISIBLE);
    }
    adapter.setPeople(excludedPeople);
    adapter.notifyDataSetChanged();
  }

  private void registerEventBus() {
    EventBus.getDefault().register(this);
  }

  /**
   * The navigation button calls finish(), so leaving through it still sets the result. The
   * built-in title is turned off and the text goes into the custom setting_app_bar_title view.
   */
  private void setupToolbar() {
    Toolbar mActionBar = (Toolbar) findViewById(R.id.setting_app_bar);
    setSupportActionBar(mActionBar);
    ActionBar ab = getSupportActionBar();
    if (null != ab) {
      ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
      ab.setDisplayShowCustomEnabled(true);
      ab.setDisplayShowTitleEnabled(false);
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setHomeButtonEnabled(true);
    }

    mActionBar.setNavigationIcon(R.drawable.ic_toolbar_back);
    mActionBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    TextView title = (TextView) findViewById(R.id.setting_app_bar_title);
    title.setText(R.string.excluded_manager_toolbar_title);
    mActionBar.getNavigationIcon().clearColorFilter();
  }

  private void showKeyboard(View editText) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
    imm.showSoftInput(editText, 0);
  }

  private void unregisterEventBus() {
    EventBus.getDefault().unregister(this);
  }

  /**
   * Must run after setContentView, because every view is looked up here. The adapter and views are
   * assigned before loadExcludedList, because its result is applied to them in refreshList.
   */
  private void init() {
    actionMenu = (FloatingActionMenu) findViewById(R.id.excluded_action_menu);
    actionMenu.getMenuIconView().setImageResource(R.drawable.fab_add);

    actionMenu.setMenuButtonColorNormal(getResources().getColor(R.color.actionbar_background_color));
    actionMenu.setMenuButtonColorPressed(getResources().getColor(R.color.actionbar_background_color));
    actionMenu.setClosedOnTouchOutside(true);

    actionMenu.setOnMenuButtonClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        actionMenu.toggle(true);
      }
    });

    // Each action button closes the menu before acting. The contacts action waits 200 ms before
    // launching, while the call-log action launches at once.
    enterNumberButton = (FloatingActionButton) findViewById(R.id.excluded_action_enter_number);
    enterNumberButton.setImageResource(R.drawable.ic_block_floater_enter_number);
    enterNumberButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
    enterNumberButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
    enterNumberButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        actionMenu.close(true);
        showEnterNumberDialog();
        Analytics.logEvent(context, "bs_Whitelist_enter_a_number_click");
      }
    });

    selectContactButton = (FloatingActionButton) findViewById(R.id.excluded_action_select_contact);
    selectContactButton.setImageResource(R.drawable.ic_people_24dp);
    selectContactButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
    selectContactButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
    selectContactButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        actionMenu.close(true);
        actionMenu.postDelayed(new Runnable() {
          @Override public void run() {
            startAddFromContacts();
          }
        }, 200);
        Analytics.logEvent(context, "bs_Whitelist_from_contacts");
      }
    });

    selectCallLogButton =
        (FloatingActionButton) findViewById(R.id.excluded_action_select_call_log);
    selectCallLogButton.setImageResource(R.drawable.ic_block_floater_call_log);
    selectCallLogButton.setColorNormal(getResources().getColor(R.color.actionbar_background_color));
    selectCallLogButton.setColorPressed(getResources().getColor(R.color.actionbar_background_color));
    selectCallLogButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        actionMenu.close(true);
        startAddFromCallLog();
        Analytics.logEvent(context, "bs_Whitelist_recent");
      }
    });

    excludedListView = (ListView) findViewById(R.id.excluded_list);
    excludedListView.setOnItemClickListener(this);
    adapter = new ExcludedPeopleAdapter(this);
    excludedListView.setAdapter(adapter);
    emptyTipLayout = (LinearLayout) findViewById(R.id.excludedlist_empty_tip);
    refreshList(null);
    loadExcludedList();
  }

  /**
   * Runs on the main thread, so the database removal happens there before the list is reloaded in
   * the background. A null event or an event with no people is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void DeleteExcludedListEvent(ExcludedPeopleEvent event) {
    if (event == null) return;
    UnBlockdPeople people = event.getPeople();
    if (people == null) return;
    dbHelper.removeUnBlockdPeople(people);
    loadExcludedList();
    Analytics.logEvent(context, "remove_from_excludedlist_cancel");
  }

  /**
   * The event's content is not read. Any change notice simply reloads the whole list from the
   * database.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void RefreshExcludedListDataEvent(ExcludedListChangedEvent event) {
    loadExcludedList();
  }

  /**
   * context and dbHelper are set before init, because init's loadExcludedList reads the database.
   * EventBus registration here pairs with the unregistration in onDestroy.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.excluded_manager_layout);
    context = getApplicationContext();
    dbHelper = DatabaseHelperProvider.getHelper(context);
    registerEventBus();
    setupToolbar();
    init();
  }

  @Override public void finish() {
    // Reports how many entries the list held under "update_excluded_count". -1 is the value of
    // Activity.RESULT_OK. Set before super.finish(), which hands the result to the caller.
    if (excludedPeople != null) {
      Intent mIntent = new Intent();
      mIntent.putExtra("update_excluded_count", excludedPeople.size());
      setResult(-1, mIntent);
    }
    super.finish();
  }

  /**
   * Empties the list and detaches the click listeners set in init before unregistering from
   * EventBus, which ends the event handlers above.
   */
  @Override protected void onDestroy() {
    if (excludedPeople != null) {
      excludedPeople.clear();
    }
    if (excludedListView != null) {
      excludedListView.setOnItemClickListener(null);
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
    if (actionMenu != null) {
      actionMenu.setOnMenuButtonClickListener(null);
    }
    unregisterEventBus();
    System.gc();
    super.onDestroy();
  }

  /**
   * Copies only the name and number of the tapped entry into a new PrivatePeople and opens the
   * add-private dialog. The excluded entry itself is not changed here.
   */
  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
    UnBlockdPeople people = (UnBlockdPeople) adapter.getItem(position);
    PrivatePeople p = new PrivatePeople();
    p.mName = people.mName;
    p.mNumber = people.mNumber;
    BlockDialogUtils.showAddPrivateDialog(ExcludedManagerActivity.this, p);
  }

  /**
   * Defers to the superclass only. No list state is saved or reloaded on pause or resume.
   */
  @Override protected void onPause() {
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
  }
}
