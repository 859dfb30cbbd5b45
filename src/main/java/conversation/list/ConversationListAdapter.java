package conversation.list;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

import app.cache.ImplRouter;
import cache.MessageStore;
import app.ui.style.StorageDirs;

import caller.id.phone.number.block.R;

import com.android.blue.messages.sms.ui.conversation.ConversationListItem;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps selectedIds in step with each MessageStore's selected flag. Mode and state are plain
 * fields that bindView and callers read.
 */
public abstract class ConversationListAdapter extends CursorAdapter implements AbsListView.RecyclerListener {
    private final int subscriptionId;
    private SelectionListener listener;
    private StorageDirs.ToolbarMode selectionMode = StorageDirs.ToolbarMode.normal;
    private StorageDirs.SelectionState selectionState = StorageDirs.SelectionState.empty;
    private final Set<Long> selectedIds = new HashSet<>();

    private final LayoutInflater inflater;

    public ConversationListAdapter(final Context context, final Cursor cursor, int subscriptionId) {
        super(context, cursor, false);
        inflater = LayoutInflater.from(context);
        this.subscriptionId = subscriptionId;
    }

    /**
     * Opens a store for every row of the current cursor and sets its flag, so the cost grows with
     * row count.
     */
    private void setAllSelected(boolean select) {
        int count = getCount();
        if (!select) {
            selectedIds.clear();
        }

        for (int i = 0; i < count; ++i) {
            Cursor cursor = (Cursor) getItem(i);
            MessageStore store = ImplRouter.openStoreFromCursor(mContext, cursor, subscriptionId);
            store.setSelected(select);
            if (select) {
                selectedIds.add(store.getThreadId());
            } else {
                // clear all selected ids
                selectedIds.clear();
            }
        }
    }

    @Override
    public void bindView(final View view, final Context context, final Cursor cursor) {
        if (!(view instanceof ConversationListItem)) {
            return;
        }
        ConversationListItem headerView = (ConversationListItem) view;
        MessageStore store = ImplRouter.openStoreFromCursor(context, cursor, subscriptionId);
        // The mode is applied before bind so the item binds in the current mode.
        headerView.setMode(selectionMode);
        headerView.bind(context, store);
    }

    @Override
    public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return inflater.inflate(R.layout.conversation_list_item, parent, false);
    }

    @Override
    protected void onContentChanged() {
        // No reload is requested when there is no cursor or it is already closed.
        if (mCursor == null || mCursor.isClosed()) {
            return;
        }

        if (listener != null) {
            listener.onAdapterChanged(this);
        }
    }

    /**
     * Gets the selection state
     *
     * @return StorageDirs.SelectionState
     */
    public StorageDirs.SelectionState getSelectionState() {
        return selectionState;
    }

    /**
     * Gets the selection mode
     *
     * @return StorageDirs.ToolbarMode
     */
    public StorageDirs.ToolbarMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * Returns the set of selected ids
     *
     * @return Set the set of selected ids
     */
    public Set<Long> getSelectedIds() {
        // Returns the live set, not a copy, so callers see later toggles and clears.
        return selectedIds;
    }

    /**
     * Sets the selection mode
     *
     * @param mode StorageDirs.ToolbarMode of the selection
     */
    public void setSelectionMode(StorageDirs.ToolbarMode mode) {
        selectionMode = mode;
    }

    /**
     * Sets the selection listener
     *
     * @param listener callback when selection changes / action is requested
     */
    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the selection state; select and unselect also
     * perform a select / unselect all
     *
     * @param state StorageDirs.SelectionState to set
     */
    public void setSelectionState(StorageDirs.SelectionState state) {
        switch (state) {
            case unselect:
                selectionState = StorageDirs.SelectionState.unselect;
                setAllSelected(false);
                break;

            case select:
                selectionState = StorageDirs.SelectionState.select;
                setAllSelected(true);
                break;

            case empty:
                // Only the flag changes. The current selection is kept.
                selectionState = StorageDirs.SelectionState.empty;
                break;
        }
    }

    /**
     * Toggles the selection of a conversation
     *
     * @param selectedLetter the conversation to toggle
     */
    public void toggleSelection(final MessageStore selectedLetter) {
        // The flag and the id change together so the set and the stores stay consistent.
        if (selectedLetter.isSelected()) {
            // unselect the item, remove the id
            selectedLetter.setSelected(false);
            selectedIds.remove(selectedLetter.getThreadId());
        } else {
            // select the item and add the id
            selectedLetter.setSelected(true);
            selectedIds.add(selectedLetter.getThreadId());
        }
    }

    /**
     * A listener interface for this adapter
     *
     */
    public interface SelectionListener {

        /**
         * Called when the adapter content changes
         *
         */
        void onAdapterChanged(ConversationListAdapter adapter);

        /**
         * Called when an action on an item is requested
         *
         * @param action int of action
         * @param ids    thread ids that this action applies to
         */
        void onActionRequested(int action, Collection<Long> ids);
    }

}
