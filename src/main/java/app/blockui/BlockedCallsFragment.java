/*
 * Shows the history of blocked calls in a list, switching to an empty-state image when there are
 * none. onAttach stores the activity, and onCreate uses it to fetch the database helper.
 * onCreateView then builds the list and starts the first load. loadRecords reads the history on a
 * background thread and hands the result to showRecords, which keeps the fragment's own copy and
 * pushes it to BlockedRecordAdapter. clearHistory deletes every record and then reloads.
 */
package app.blockui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.android.blue.block.RejectAutoMaticallyWindow;
import com.android.blue.database.BlockdRecord;
import com.android.blue.database.DialerDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import app.util3.TaskExecutor;
import app.util3.TaskExecutors;
import provider.DatabaseHelperProvider;

public class BlockedCallsFragment extends Fragment {
	
	/**
	 * Mirrors what the adapter shows. Item clicks index into this list, so it must change together
	 * with the adapter's list, as showRecords does.
	 */
	private List<BlockdRecord> records;
	
	private BlockedRecordAdapter adapter;
	
	private Activity activity;
	
	private DialerDatabaseHelper databaseHelper;
	
	private TaskExecutor loader;
	
	private ImageView emptyView;
	
	private ListView listView;
	
	private void showRecords(List<BlockdRecord> recordsToRefresh) {
		// Created on first use. It is cleared before refilling, so a null argument results in an
		// empty list and the empty-state image.
		if (records == null) {
			records = new ArrayList<>();
		}
		records.clear();
		if (recordsToRefresh != null) {
			records.addAll(recordsToRefresh);
		}
		if (records.size() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		adapter.setRecords(records);
	}
	
	public void clearHistory() {
		databaseHelper.removeAllBlockedRecord();
		loadRecords();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on onAttach having already stored the activity, which the fragment lifecycle runs
		// before onCreate.
		databaseHelper = DatabaseHelperProvider.getHelper(activity.getApplicationContext());
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_block_calls_list_layout, container, false);
		emptyView = root.findViewById(R.id.iv_empty_tip);
		listView = root.findViewById(R.id.block_list);
		adapter = new BlockedRecordAdapter(activity.getApplicationContext());
		listView.setAdapter(adapter);
		// A tap on a blocked call opens its popup, where it can be unblocked or shared.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent popup = new Intent(activity, RejectAutoMaticallyWindow.class);
				// position indexes records, which lines up with the adapter's rows because
				// showRecords gives both lists the same contents in the same order.
				popup.putExtra("veject_automatically_data", records.get(position));
				startActivity(popup);
			}
		});
		loadRecords();
		return root;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	public void loadRecords() {
		try {
			// The executor is created once and reused for later reloads, such as the one after
			// clearHistory.
			if (loader == null) {
				loader = TaskExecutors.threadPoolExecutor();
			}
			loader.execute(20, new AsyncTask<Void, Void, List<BlockdRecord>>() {

				@Override
				public List<BlockdRecord> doInBackground(Void... params) {
					return databaseHelper.getBlockedHistoryList();
				}

				@Override
				public void onPostExecute(List<BlockdRecord> records) {
					// A null result leaves the current rows and empty-state as they are. An empty
					// list instead shows the empty image.
					if (records == null) return;
					showRecords(records);
				}
			}, new Void[0]);
		} catch (Exception e) {
			// If the load cannot be scheduled, the error is printed and ignored, so the screen
			// keeps its previous contents.
			e.printStackTrace();
		}
	}
	
}
