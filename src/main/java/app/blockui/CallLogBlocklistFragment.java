package app.blockui;

import android.Manifest;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import caller.id.phone.number.block.R;

import com.android.blue.database.BlockdPeople;
import com.android.blue.database.PrivatePeople;
import com.android.blue.database.UnBlockdPeople;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.util3.BlockDialogUtils;
import app.util3.TelecomUtil;
import permission.PermissionUtils;

/**
 * Picker of recent callers for the block list (object type 1), the excluded list (2) or the
 * private list (3): each number of the call log once, newest first. A tap opens
 * BlockDialogUtils.showAddCallLogDialog with the matching list entry.
 */
public class CallLogBlocklistFragment extends Fragment {
    private static final String ARG_EXCLUDED = "is_excluded_mode";
    private static final String ARG_OBJECT_TYPE = "object_type";

    private final List<String[]> entries = new ArrayList<>();

    public CallLogBlocklistFragment() {
    }

    public CallLogBlocklistFragment(boolean isExcludedMode, int objectType) {
        Bundle args = new Bundle();
        args.putBoolean(ARG_EXCLUDED, isExcludedMode);
        args.putInt(ARG_OBJECT_TYPE, objectType);
        setArguments(args);
    }

    private int getObjectType() {
        return getArguments() == null ? 1 : getArguments().getInt(ARG_OBJECT_TYPE, 1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_call_log_blocklist, container, false);
        ListView listView = root.findViewById(R.id.call_log_list);
        listView.setEmptyView(root.findViewById(R.id.call_log_empty));
        loadCallLog();
        listView.setAdapter(new ArrayAdapter<String[]>(requireContext(), R.layout.call_log_blocklist_item,
                R.id.call_log_item_name, entries) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                String[] entry = getItem(position);
                ((TextView) view.findViewById(R.id.call_log_item_name)).setText(
                        TextUtils.isEmpty(entry[1]) ? entry[0] : entry[1]);
                ((TextView) view.findViewById(R.id.call_log_item_number)).setText(entry[0]);
                return view;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] entry = entries.get(position);
                BlockDialogUtils.showAddCallLogDialog(getActivity(), toListEntry(entry[0], entry[1]),
                        getObjectType());
            }
        });
        return root;
    }

    private Object toListEntry(String number, String name) {
        switch (getObjectType()) {
            case 2:
                UnBlockdPeople unBlockdPeople = new UnBlockdPeople();
                unBlockdPeople.mNumber = number;
                unBlockdPeople.mName = name;
                return unBlockdPeople;
            case 3:
                PrivatePeople privatePeople = new PrivatePeople();
                privatePeople.mNumber = number;
                privatePeople.mName = name;
                return privatePeople;
            default:
                BlockdPeople blockdPeople = new BlockdPeople();
                blockdPeople.mNumber = number;
                blockdPeople.mName = name;
                return blockdPeople;
        }
    }

    private void loadCallLog() {
        entries.clear();
        if (!PermissionUtils.hasPermission(requireContext(), Manifest.permission.READ_CALL_LOG)) {
            return;
        }
        Set<String> seen = new LinkedHashSet<>();
        Cursor cursor = null;
        try {
            cursor = requireContext().getContentResolver().query(TelecomUtil.getCallLogUri(requireContext()),
                    new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME}, null, null,
                    CallLog.Calls.DEFAULT_SORT_ORDER);
            while (cursor != null && cursor.moveToNext()) {
                String number = cursor.getString(0);
                if (!TextUtils.isEmpty(number) && seen.add(number)) {
                    entries.add(new String[]{number, cursor.getString(1)});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
