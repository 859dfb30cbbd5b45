/*
 * Runs a conversation list screen around a cursor adapter. Query results arrive through
 * onQueryResult: token 1701 swaps in a new cursor, and token 1801 leaves edit mode after a delete.
 * Draft and schedule callbacks post adapter refreshes to the main thread. A row click either opens
 * a conversation or, in edit mode, toggles that row's selection and sends the main handler a
 * message that swaps the select-all icon. Lifecycle methods work in pairs: click and recycler
 * listeners and the blocker receiver are set in onStart and removed in onStop, and the selection
 * listener is detached in onPause and reattached in onResume.
 */
package conversation.list;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.DraftCache;
import cache.MessageStore;
import app.cache.ScheduleCache;
import app.ui.style.StorageDirs;
import app.ui.style.StorageDirs.SelectionState;
import app.ui.style.StorageDirs.ToolbarMode;
import app.theme.ThemeManager2;
import app.theme.ThemeResources;
import app.util2.AppUtils;

import caller.id.phone.number.block.R;

import com.android.blue.messages.sms.ui.BaseFragment;
import com.android.blue.messages.sms.ui.OptionChangeListener;
import com.android.blue.messages.sms.ui.ToolbarActionMode;
import com.android.blue.messages.sms.ui.conversation.ConversationListItem;

import java.util.Collection;

/**
 * Base conversation list. Subclasses create mContentView, listView, adapter and threadDeleter. This
 * class wires selection, delete callbacks, the blocker broadcast and scroll-position restore.
 */
public abstract class ConversationListFragment extends BaseFragment implements DraftCache.DraftListener,
        ScheduleCache.ScheduleListener, ThreadDeleteController.DeleteListener, ThemeManager2.ThemeListener {
    /**
     * Returned as-is by onCreateView, so it must be set before the view is created.
     */
    protected View mContentView;
    protected ListView listView;
    protected ConversationListAdapter.SelectionListener listener;
    protected ConversationListAdapter adapter;
    protected AdapterView.OnItemClickListener itemClickListener;
    /**
     * Static, so the dialogs are shared by every instance, and onDestroy of any instance dismisses
     * them and clears them to null.
     */
    protected static Dialog selectDialog;
    protected static Dialog deleteDialog;
    protected MenuItem selectAllMenuItem;
    protected ThreadDeleteController threadDeleter;
    /**
     * A value of -1 means there is no scroll position to restore. A real position is used once by
     * the next 1701 result and then reset to -1.
     */
    private int lastListPos = -1;
    private int lastListOffset;
    protected OptionChangeListener actionCallback;

    private ViewGroup headerView;

    /**
     * Bound to the main looper so the menu icon is always changed on the UI thread. A message is
     * dropped when the select-all item is not yet set or the fragment is detached, because
     * getResources and getActivity need an attached fragment.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (selectAllMenuItem == null || !isAdded()) {
                return;
            }
            SharedPreferences sharedPreferences = AppUtils.getPrefs(getActivity());
            // An empty package name selects the built-in drawables. Otherwise the named theme
            // drawable is tried, and a null result falls back to the built-in one.
            String themePkg = sharedPreferences.getString("keyboard_theme_pkg", "");
            switch (msg.what) {
                // Message 0 is sent by ItemClickListener when every row is selected.
                case 0:
                    Drawable selectAllDrawable;
                    if (themePkg.equals("")) {
                        selectAllDrawable = getResources().getDrawable(R.drawable.ic_nav_select);
                    } else {
                        selectAllDrawable = ThemeResources.getThemeDrawable(getActivity(), themePkg, "btn_menu_toolbar_unselect");
                        if (selectAllDrawable == null) {
                            selectAllDrawable = getResources().getDrawable(R.drawable.ic_nav_select);

                        }
                    }
                    selectAllMenuItem.setIcon(selectAllDrawable);
                    break;
                // Message 1 is sent when at least one row is not selected.
                case 1:
                    Drawable unselectAllDrawable;
                    if (themePkg.equals("")) {
                        unselectAllDrawable = getResources().getDrawable(R.drawable.ic_nav_select_all);
                    } else {
                        unselectAllDrawable = ThemeResources.getThemeDrawable(getActivity(), themePkg, "btn_menu_toolbar_select");
                        if (unselectAllDrawable == null) {
                            unselectAllDrawable = getResources().getDrawable(R.drawable.ic_nav_select_all);
                        }
                    }
                    selectAllMenuItem.setIcon(unselectAllDrawable);
                    break;
            }
        }
    };

    /**
     * Either of the two blocker actions registered in registerReceiver2 leads to
     * onBroadcastReceived.
     */
    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived();
        }
    };

    /**
     * Reached only through mainHandler.post from onDraftChanged, so the adapter is notified on the
     * main thread.
     */
    private void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Posted from onScheduleFired and does the same notify on the main thread.
     */
    private void refreshAdapterDeferred() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from onStart, and onStop unregisters the receiver. Keeping this pairing matters
     * because unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    private void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("caller.id.phone.number.block.action.ACTION_SYS_TO_BLOCKER");
        filter.addAction("caller.id.phone.number.block.action.ACTION_BLOCKER_TO_SYS");
        // From Android 13 an app-only receiver says so; targetSdk 34 requires it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, filter);
        }
    }

    /**
     * Only the divider changes right away. The adapter reads the new mode in bindView, so callers
     * follow this with notifyDataSetChanged to redraw rows.
     */
    protected void setSelectionMode(StorageDirs.ToolbarMode mode) {
        if (listView != null) {
            if (mode == StorageDirs.ToolbarMode.edit) {
                listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider_edit));
            } else {
                listView.setDivider(getResources().getDrawable(R.drawable.list_item_divider));
            }
            listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.line_indicator_stroke_width));
        }

        if (adapter != null) {
            adapter.setSelectionMode(mode);
        }
    }

    @Override
    public void onThreadsDeleted(final Collection<Long> ids) {
        updateItemViews(ids);
    }

    @Override
    public void onDraftChanged(final long threadId, final boolean hasDraft) {
        mainHandler.post(this::refreshAdapter);
    }

    @Override
    public void onScheduleFired(final long threadId, final boolean hasSchedule) {
        mainHandler.post(this::refreshAdapterDeferred);
    }

    /**
     * Requires the list to have an empty view that contains the empty_text and empty_image
     * children.
     */
    @Override
    public void showLoading() {
        View view = listView.getEmptyView();
        TextView message = view.findViewById(R.id.empty_text);
        ImageView empty_image = view.findViewById(R.id.empty_image);
        message.setText(R.string.loading_conversations);
        empty_image.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onQueryResult(int token, Cursor cursor) {
        switch (token) {
            case 1701:
                // CursorAdapter.changeCursor closes the previous cursor, so this cursor now
                // belongs to the adapter.
                adapter.changeCursor(cursor);
                int count = adapter.getCount();

                // With no rows, the text is hidden and the image shown, and the header's children
                // are removed so the header takes no space.
                if (count == 0) {
                    View view = listView.getEmptyView();
                    TextView message = view.findViewById(R.id.empty_text);
                    ImageView empty_image = view.findViewById(R.id.empty_image);
                    message.setVisibility(View.INVISIBLE);
                    empty_image.setVisibility(View.VISIBLE);

                    if (headerView != null) {
                        headerView.removeAllViews();
                    }
                }
                onSelectionUpdated();

                // Restores the position saved in onPause or onCreate only once, so later reloads
                // keep the user's current scroll.
                if (lastListPos != -1) {
                    listView.setSelectionFromTop(lastListPos, lastListOffset);
                    lastListPos = -1;
                }
                break;

            // Sent by ThreadDeleteController after a delete completes. Edit mode is left only if
            // it is active, but every row is unselected in either case.
            case 1801:
                if (adapter.getSelectionMode() == ToolbarMode.edit) {
                    setSelectionMode(ToolbarMode.normal);
                    adapter.notifyDataSetChanged();

                    if (actionCallback != null && actionCallback instanceof ToolbarActionMode) {
                        ((ToolbarActionMode) actionCallback).setMode(ToolbarMode.normal);
                    }
                }
                adapter.setSelectionState(SelectionState.unselect);
                break;
        }
    }

    @Override
    public void onThemeChanged() {

    }

    /**
     * Undoes the recycler and click listeners set by registerListeners in onStart.
     */
    protected void clearListeners() {
        listView.setRecyclerListener(null);
        listView.setOnItemClickListener(null);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values fall back to no restore (-1) and offset 0 when the saved state is missing.
        if (savedInstanceState != null) {
            lastListPos = savedInstanceState.getInt("last_list_pos", -1);
            lastListOffset = savedInstanceState.getInt("last_list_offset", 0);
        } else {
            lastListPos = -1;
            lastListOffset = 0;
        }
        setHasOptionsMenu(true);
        // Created here so that registerListeners in onStart always has a click listener to
        // install.
        itemClickListener = new ItemClickListener();
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The container is passed only for layout params and the header is not attached to it.
        // attachAdapter adds it to the list, which is why it gets AbsListView params.
        headerView = (ViewGroup) inflater.inflate(R.layout.conversation_list_header_item, container, false);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
        // Returns whatever mContentView holds at this point.
        return mContentView;
    }

    @Override
    public void onDestroy() {
        if (selectDialog != null){
            selectDialog.dismiss();
            selectDialog = null;
        }

        if (deleteDialog != null){
            deleteDialog.dismiss();
            deleteDialog = null;
        }

        // Views are recycled before changeCursor(null), and that call closes the adapter's cursor.
        // The adapter must be non-null here.
        recycleViews();
        adapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops theme callbacks to this fragment before its view is released.
        ThemeManager2.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detached while paused, so adapter content changes do not reach the listener, and with it
        // the thread reload, until onResume.
        adapter.setSelectionListener(null);
        // Saves the first visible row and its top pixel offset. For example, if row 12 is first
        // with 30 px scrolled off, this saves 12 and -30, and setSelectionFromTop(12, -30) brings
        // back the same view.
        lastListPos = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        lastListOffset = (v == null) ? 0 : v.getTop();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setSelectionListener(listener);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written even when it is -1, so a recreated fragment skips the restore.
        outState.putInt("last_list_pos", lastListPos);
        outState.putInt("last_list_offset", lastListOffset);
    }

    @Override
    public void onStart() {
        super.onStart();
        registerListeners();
        registerReceiver2();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Pairs with registerReceiver2 in onStart.
        getActivity().unregisterReceiver(refreshReceiver);
        clearListeners();
    }

    /**
     * Called when a blocker broadcast is received: leaves the selection
     * mode and hides the delete dialog.
     */
    protected void onBroadcastReceived() {
        // Only edit mode is left here; the toolbar is then reset to normal.
        if (adapter.getSelectionMode() == ToolbarMode.edit) {
            exitSelectionMode();
            if (actionCallback != null && actionCallback instanceof ToolbarActionMode) {
                ((ToolbarActionMode) actionCallback).setMode(ToolbarMode.normal);
            }
        }

        // Any exception from hiding the dialog is ignored, so handling the broadcast always
        // finishes.
        try {
            if (deleteDialog != null && deleteDialog.isShowing()){
                deleteDialog.hide();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns false when it actually left edit mode, and true when there was nothing to leave,
     * either no adapter or already normal mode.
     */
    public boolean exitSelectionMode() {
        if (adapter == null){
            return true;
        }

        if (adapter.getSelectionMode() == ToolbarMode.edit) {
            setSelectionMode(ToolbarMode.normal);
            adapter.setSelectionState(SelectionState.unselect);
            adapter.notifyDataSetChanged();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Passes each visible child to the adapter's RecyclerListener callback, the same path a child
     * takes when it goes to the scrap heap.
     */
    protected void recycleViews() {
        if (listView != null) {
            int count = listView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = listView.getChildAt(i);
                adapter.onMovedToScrapHeap(view);
            }
        }
    }

    protected void attachAdapter() {
        // The header is added before setAdapter, which older ListView versions require. Because of
        // it, list position 0 is the header and adapter rows start at position 1.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        if (!listView.isLongClickable()) {
            listView.setLongClickable(true);
        }
    }

    /**
     * Register listeners
     */
    protected void registerListeners() {
        adapter.setSelectionListener(listener);
        listView.setRecyclerListener(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * The header row has null item data, so the Cursor check skips clicks on it.
     */
    public class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);

            if (item != null && item instanceof Cursor) {
                Cursor cursor = (Cursor) item;
                MessageStore conversation = getConversation(cursor);
                long threadId = conversation.getThreadId();

                if (adapter.getSelectionMode() == ToolbarMode.edit) {
                    // Any click in edit mode drops a select-all or unselect-all state back to
                    // empty, so later state changes come from single toggles.
                    if (adapter.getSelectionState() != SelectionState.empty) {
                        adapter.setSelectionState(SelectionState.empty);
                    }
                    adapter.toggleSelection(conversation);

                    // Counts exclude the header. For example, with 5 rows and 4 selected,
                    // selecting the fifth makes 5 == 5 and sends message 0. Unselecting one then
                    // sends message 1.
                    if (adapter.getCount() == adapter.getSelectedIds().size()) {
                        mainHandler.sendEmptyMessage(0);
                    } else {
                        mainHandler.sendEmptyMessage(1);
                    }

                    adapter.notifyDataSetChanged();
                    onSelectionUpdated();

                } else {
                    openConversation(threadId);
                }
            }
        }
    }

    /**
     * Only ConversationListItem children are touched, so the header view is skipped.
     */
    public void updateItemViews(Collection<Long> ids) {
        View view;
        int count = listView.getChildCount();
        for (int i = 0; i < count; ++i) {
            view = listView.getChildAt(i);
            if (view instanceof ConversationListItem) {
                ConversationListItem listItem = ((ConversationListItem)view);
                if (ids == null){
                    listItem.releaseAvatar();
                } else {
                    // Compared as a boxed Long, so contains matches the thread ids given in the
                    // collection.
                    Long id = listItem.getConversation().getThreadId();
                    if (ids.contains(id)){
                        listItem.releaseAvatar();
                    }
                }
            }
        }
    }

    /**
     * Called after each 1701 result and after each selection toggle.
     */
    public abstract void onSelectionUpdated();

    /**
     * Builds the conversation for the row under the cursor. Clicks use it to get the thread id and
     * to toggle selection.
     */
    public abstract MessageStore getConversation(Cursor cursor);

    /**
     * Called for a click outside edit mode, with the thread id of the clicked row.
     */
    public abstract void openConversation(long threadId);

}
