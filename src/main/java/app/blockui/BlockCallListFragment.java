/*
 * Shows the stored list of blocked numbers in a ListView and keeps it in step with the database.
 * onCreateView builds the list and adapter, then loadBlockedPeople reads the rows off the main
 * thread and hands them to updateList, which refreshes the adapter and posts BlockListLoadedEvent.
 * The fragment listens on the default EventBus from onCreate to onDestroy. When a row's remove
 * button posts a BlockPeopleEvent, DeleteBlockCallListEvent deletes that row and starts a reload.
 */
package app.blockui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import provider.DatabaseHelperProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import event.BlockListLoadedEvent;
import event.BlockPeopleEvent;
import app.util3.TaskExecutor;
import app.util3.TaskExecutors;
import common.Analytics;

public class BlockCallListFragment extends Fragment {

    /**
     * Set in onAttach and used for the application context in onCreate, onCreateView and the
     * delete handler.
     */
    private Activity activity;

    private ListView listView;

    private BlockListAdapter adapter;

    /**
     * Backing list owned by the fragment. It is created lazily by updateList, refilled in place on
     * each load and then copied into the adapter.
     */
    private List<BlockdPeople> blockedPeople;

    /**
     * Obtained in onCreate, so it exists before onCreateView starts the first load.
     */
    private DialerDatabaseHelper dbHelper;

    /**
     * Created on the first load and reused for every later load.
     */
    private TaskExecutor taskRunner;

    /**
     * Result of the last non-null load. It starts false in onCreate and stays false until a load
     * finishes.
     */
    private boolean hasItems;

    /**
     * A null list only makes sure the backing list exists and leaves the view alone. Any non-null
     * list, even an empty one, replaces the contents, sets hasItems and visibility, and posts
     * BlockListLoadedEvent. Needs listView and adapter from onCreateView.
     */
    private void updateList(List<BlockdPeople> blockdPeopleList) {
        if (blockedPeople == null) {
            blockedPeople = new ArrayList<>();
        }

        if (blockdPeopleList == null) {
            return;
        }

        blockedPeople.clear();
        blockedPeople.addAll(blockdPeopleList);
        // Example: a load of 3 rows sets hasItems true and shows the list; a later load of 0 rows
        // clears it, sets hasItems false and hides the list.
        if (blockedPeople.size() > 0) {
            hasItems = true;
            listView.setVisibility(View.VISIBLE);
        } else {
            hasItems = false;
            listView.setVisibility(View.GONE);
        }

        // The adapter copies the rows into its own list, so later changes to blockedPeople are not
        // seen until setItems runs again.
        adapter.setItems(this.blockedPeople);
        adapter.notifyDataSetChanged();

        // Posted after every non-null load, including an empty one; hasItems is already updated at
        // this point.
        EventBus.getDefault().post(new BlockListLoadedEvent());
    }

    /**
     * Called from onCreate and paired with unregisterBus in onDestroy, so events arrive for the
     * whole created lifetime, even while no view exists.
     */
    private void registerBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter's remove button posts this event with the row to delete; a null event or a null
     * row is ignored. The delete runs on the main thread, and the row leaves the screen only when
     * the background reload finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DeleteBlockCallListEvent(BlockPeopleEvent event) {
        if (null == event) {
            return;
        }
        BlockdPeople people = event.getPeople();
        if (null == people) {
            return;
        }

        dbHelper.removeBlockPeople(people);
        loadBlockedPeople();

        Analytics.logEvent(activity.getApplicationContext(), "add_to_block_myblocklist_cancel");
    }

    /**
     * Reads the full blocked list from dbHelper in doInBackground and applies it on the main
     * thread in onPostExecute. Any exception while scheduling is printed and swallowed, which
     * leaves the old list on screen.
     */
    public void loadBlockedPeople() {
        try {
            if (null == taskRunner) {
                taskRunner = TaskExecutors.threadPoolExecutor();
            }
            taskRunner.execute(10,
                    new AsyncTask<Void, Void, List<BlockdPeople>>() {
                        @Override
                        public List<BlockdPeople> doInBackground(Void... args) {
                            return dbHelper.getBlockPeopleList();
                        }

                        @Override
                        public void onPostExecute(List<BlockdPeople> blockdPeopleList) {
                            // A null database result keeps the previous rows and hasItems
                            // unchanged.
                            if (null == blockdPeopleList) {
                                return;
                            }
                            updateList(blockdPeopleList);
                        }
                    },
                    new Void[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasItems = false;
        // Fetched here, after onAttach has set activity and before onCreateView starts the first
        // load that uses it.
        this.dbHelper = DatabaseHelperProvider.getHelper(activity.getApplicationContext());
        this.registerBus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_block_calls_list_layout, container, false);

        listView = (ListView) view.findViewById(R.id.block_list);
        adapter = new BlockListAdapter(activity.getApplicationContext());
        // CALL_BLOCK_LIST makes the adapter's remove buttons post BlockPeopleEvent, which this
        // fragment handles.
        adapter.setListType(BlockListType.CALL_BLOCK_LIST);
        listView.setAdapter(adapter);

        // Null only creates the backing list; the view stays as inflated until the load below
        // finishes.
        updateList(null);
        loadBlockedPeople();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterBus();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Returns false until the first load completes, even when rows exist. BlockListLoadedEvent
     * marks when the value is current.
     */
    public boolean hasBlockedPeople() {
        return hasItems;
    }
}
