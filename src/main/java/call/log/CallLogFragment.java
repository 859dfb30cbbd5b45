package call.log;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import caller.id.phone.number.block.R;

import com.android.blue.widget.EmptyContentView;

import java.util.ArrayList;
import java.util.List;

import app.util3.TelecomUtil;

/**
 * A list of calls from the call log, newest first, grouped by day: all calls or one call type, at
 * most logLimit calls and none older than dateLimit (-1 and 0: no limit). A row opens into its
 * actions when tapped.
 */
public class CallLogFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        EmptyContentView.ActionClickedListener {

    /** The activity holding a call-log list: it opens the dialpad from the empty list. */
    public interface HostListener {
        void showDialpad();
    }

    private static final String KEY_FILTER_TYPE = "filter_type";
    private static final String KEY_LOG_LIMIT = "log_limit";
    private static final String KEY_DATE_LIMIT = "date_limit";
    private static final int LOADER_ID = 0;

    private RecyclerView recyclerView;
    private EmptyContentView emptyView;
    private CallLogAdapter adapter;

    public CallLogFragment() {
        this(-1);
    }

    public CallLogFragment(int filterType) {
        this(filterType, -1, 0);
    }

    public CallLogFragment(int filterType, int logLimit, long dateLimit) {
        Bundle args = new Bundle();
        args.putInt(KEY_FILTER_TYPE, filterType);
        args.putInt(KEY_LOG_LIMIT, logLimit);
        args.putLong(KEY_DATE_LIMIT, dateLimit);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.call_log_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CallLogAdapter(requireContext());
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_list_view);
        emptyView.setImage(R.drawable.empty_call_log);
        emptyView.setActionClickedListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.stopVoicemail();
        }
    }

    /** Reads the call log again (or shows why it cannot). */
    public void refresh() {
        if (!isAdded() || adapter == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            adapter.changeCursor(null, -1);
            showEmpty(R.string.call_log_permission_needed, 0);
            return;
        }
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Bundle arguments = requireArguments();
        int filterType = arguments.getInt(KEY_FILTER_TYPE, -1);
        long dateLimit = arguments.getLong(KEY_DATE_LIMIT, 0);
        StringBuilder selection = new StringBuilder();
        List<String> selectionArgs = new ArrayList<>();
        if (filterType != -1) {
            selection.append(CallLog.Calls.TYPE).append(" = ?");
            selectionArgs.add(String.valueOf(filterType));
        }
        if (dateLimit > 0) {
            if (selection.length() > 0) {
                selection.append(" AND ");
            }
            selection.append(CallLog.Calls.DATE).append(" > ?");
            selectionArgs.add(String.valueOf(dateLimit));
        }
        return new CursorLoader(requireContext(), TelecomUtil.getCallLogUri(requireContext()),
                CallLogAdapter.PROJECTION, selection.length() == 0 ? null : selection.toString(),
                selectionArgs.toArray(new String[0]), CallLog.Calls.DEFAULT_SORT_ORDER);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        adapter.changeCursor(data, requireArguments().getInt(KEY_LOG_LIMIT, -1));
        if (adapter.getItemCount() == 0) {
            showEmpty(R.string.call_log_empty, R.string.call_log_empty_action);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        adapter.changeCursor(null, -1);
    }

    private void showEmpty(int description, int action) {
        emptyView.setDescription(description);
        emptyView.setActionLabel(action);
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onActionClicked() {
        if (getActivity() instanceof HostListener) {
            ((HostListener) getActivity()).showDialpad();
        }
    }
}
