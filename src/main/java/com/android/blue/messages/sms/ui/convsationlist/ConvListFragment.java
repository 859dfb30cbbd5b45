/*
 * Picker variant of the conversation list. Tapping a row toggles its selection instead of opening
 * it. A cancel/ok bottom bar is shown only while the checked rows are valid, and ok confirms the
 * selection and returns the chosen thread ids to the host activity in its result intent. onStart
 * puts the adapter into edit mode with nothing selected. The select-all state is shared between
 * row taps, the toolbar and the base class through the adapter's selection state and mainHandler
 * message 0, sent when every row is selected, or 1 otherwise.
 */
package com.android.blue.messages.sms.ui.convsationlist;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import caller.id.phone.number.block.R;
import common.Analytics;
import app.theme.ThemeManager2;
import app.ui.style.StorageDirs.ToolbarMode;
import app.ui.style.StorageDirs.SelectionState;
import cache.MessageStore;
import app.recipient.StoreV2;
import app.cache.DraftCache;
import app.cache.ScheduleCache;
import app.conversation.ConversationAdapter;
import app.conversation.UnblockedConversationAdapter;
import com.android.blue.messages.sms.ui.OptionChangeListener;
import com.android.blue.messages.sms.ui.ToolbarActionMode;
import com.android.blue.messages.sms.ui.conversation.ConversationListItem;
import com.android.blue.messages.sms.ui.conversation.ConversationListView;
import app.util2.AppUtils;
import swipemenu.SwipeItemLayout;

import java.util.ArrayList;
import java.util.Set;

public class ConvListFragment extends conversation.list.ConversationListFragment {
    /**
     * The activity calls this from init; 0 selects the private-contact wording and 1 the blocker
     * wording in showDeleteConfirm, and other values leave the message text as the layout defines
     * it.
     */
    public void setContactType(int type) {
        contactType = type;
    }

    public class ConversationClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            // Only cursor rows are handled; any other item type is ignored.
            if (item instanceof Cursor) {
                Cursor cursor = (Cursor) item;
                MessageStore conv = getConversation(cursor);
                // Any tap moves the state out of select or unselect, so the select-all menu item
                // later decides by comparing counts instead of trusting a stale all-or-none state.
                if (adapter.getSelectionState() != SelectionState.empty) {
                    adapter.setSelectionState(SelectionState.empty);
                }
                adapter.toggleSelection(conv);
                updateBottomBar();
                // For example, with 3 rows and 3 selected, message 0 is sent; with 2 of 3
                // selected, message 1 is sent.
                if (adapter.getCount() == adapter.getSelectedIds().size()) {
                    mainHandler.sendEmptyMessage(0);
                } else {
                    mainHandler.sendEmptyMessage(1);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    private LinearLayout bottomBar;

    private int contactType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One object serves as both the base-class listener and the thread loader that onStart,
        // onStop and onDestroy drive.
        listener = threadDeleter = new UnblockedConversationAdapter(getActivity(), 0);
        itemClickListener = new ConversationClickListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.frag_conv_list, container, false);
        // mContentView is inflated before the base call, which returns it.
        super.onCreateView(inflater, container, savedInstanceState);
        listView = (ConversationListView) mContentView.findViewById(R.id.add_contact_conv_list);
        // Created with a null cursor, so the list shows nothing until a cursor is swapped in.
        adapter = new ConversationAdapter(getActivity(), null, 0);
        View empty = mContentView.findViewById(R.id.empty);
        listView.setEmptyView(empty);
        ((ImageView) empty.findViewById(R.id.empty_image))
                .setImageDrawable(getResources().getDrawable(R.drawable.ic_loading_fail));
        // onThemeChanged sets the adapter on the list, so the adapter must be assigned before it
        // is called.
        attachAdapter();
        onThemeChanged();
        ThemeManager2.getInstance().addListener(this);
        bottomBar = (LinearLayout) mContentView.findViewById(R.id.add_pb_contact_cancel_ok);
        TextView cancel = (TextView) mContentView.findViewById(R.id.cancel);
        TextView ok = (TextView) mContentView.findViewById(R.id.ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult returns RESULT_CANCELED to the caller.
                adapter.setSelectionState(SelectionState.unselect);
                adapter.notifyDataSetChanged();
                getActivity().finish();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<Long> _threads = adapter.getSelectedIds();
                showDeleteConfirm(_threads);
            }
        });

        return mContentView;
    }

    /**
     * Does nothing for an empty set; otherwise the plural message gets threadCount twice, as
     * quantity and as format argument, so for example 2 ids with contactType 1 use the blocker
     * plural for two.
     */
    public void showDeleteConfirm(final Set<Long> ids) {
        final int threadCount = ids.size();
        if (threadCount > 0) {
            View dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_delete_thread, null);
            Button cancel = (Button) dialog_view.findViewById(R.id.confirm_delete_cancel);
            Button confirm = (Button) dialog_view.findViewById(R.id.confirm_delete_confirm);
            TextView delmsg = (TextView) dialog_view.findViewById(R.id.delete_selected_thread);
            TextView dialog_title = (TextView) dialog_view.findViewById(R.id.delete_thread_dialog_title);
            if (contactType == 0) {
                delmsg.setText(getActivity().getResources()
                        .getQuantityString(R.plurals.add_conv_private_contact, threadCount, threadCount));
            } else if (contactType == 1) {
                delmsg.setText(getActivity().getResources()
                        .getQuantityString(R.plurals.add_conv_blocker_contact, threadCount, threadCount));
            }
            dialog_title.setText(R.string.title_activity_tips);
            confirm.setText(R.string.ok);
            selectDialog = AppUtils.showCenteredDialog(getActivity(), dialog_view);
            getActivity().getIntent().getIntExtra("add_contact_type", 0);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = getActivity().getIntent();
                    // The ids are copied into an ArrayList, which is Serializable, and returned
                    // under "threadIds" in the activity's own intent.
                    intent.putExtra("threadIds", new ArrayList<Long>(ids));
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    selectDialog.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDialog.dismiss();
                }
            });
        }
    }

    /**
     * Only VISIBLE and GONE change the bar; any other value, such as INVISIBLE, is ignored.
     */
    public void setBottomBarVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
        } else if (visibility == View.GONE) {
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Scans only the list's current child views, which are the rows on screen. A checked row with
     * more than one recipient hides the bar and stops the scan; otherwise each checked row shows
     * the bar when at least one id is selected. If no on-screen row is checked, the bar keeps its
     * state.
     */
    private void updateBottomBar() {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view instanceof SwipeItemLayout) {
                SwipeItemLayout swipeLayout = (SwipeItemLayout) view;
                View v = swipeLayout.getContentView();
                if (v instanceof ConversationListItem) {
                    ConversationListItem conversationItem = (ConversationListItem) v;
                    if (conversationItem.isChecked()) {
                        // Conversations with several recipients cannot be moved
                        if (conversationItem.getConversation().getRecipients().size() > 1) {
                            Toast.makeText(getActivity(), R.string.tips_more_recipient_not_be_moved, Toast.LENGTH_SHORT).show();
                            setBottomBarVisibility(View.GONE);
                            return;
                        }
                        if (adapter.getSelectedIds().size() > 0) {
                            setBottomBarVisibility(View.VISIBLE);
                        } else {
                            setBottomBarVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Home clears the selection and finishes. The select item cycles the state: select becomes
     * unselect and sends 1, unselect becomes select and sends 0, and empty becomes unselect when
     * all rows are selected (for example 5 of 5) or select otherwise. The adapter and bottom bar
     * are refreshed after any of these.
     */
    public void handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                adapter.setSelectionState(SelectionState.unselect);
                adapter.notifyDataSetChanged();
                getActivity().finish();
                break;
            }

            case R.id.private_select: {
                SelectionState selectState = adapter.getSelectionState();
                switch (selectState) {
                    case select: {
                        Analytics.logEvent(getActivity(), "conversation_toolbar_select");
                        adapter.setSelectionState(SelectionState.unselect);
                        mainHandler.sendEmptyMessage(1);
                        break;
                    }
                    case unselect: {
                        Analytics.logEvent(getActivity(), "conversation_toolbar_unselect");
                        adapter.setSelectionState(SelectionState.select);
                        mainHandler.sendEmptyMessage(0);
                        break;
                    }
                    case empty: {
                        Analytics.logEvent(getActivity(), "conversation_toolbar_select_empty");
                        if (adapter.getCount() == adapter.getSelectedIds().size()) {
                            adapter.setSelectionState(SelectionState.unselect);
                            mainHandler.sendEmptyMessage(1);
                        } else {
                            adapter.setSelectionState(SelectionState.select);
                            mainHandler.sendEmptyMessage(0);
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                updateBottomBar();
                break;
            }
        }
    }

    @Override
    public void onStart() {
        // The listener is set before reloading so the reload has a receiver.
        threadDeleter.setListener(this);
        threadDeleter.reloadCursor(false);
        // Only a list still in normal mode is switched to edit, so a restart already in edit mode
        // keeps its selection.
        if (adapter.getSelectionMode() == ToolbarMode.normal) {
            setSelectionMode(ToolbarMode.edit);
            adapter.setSelectionState(SelectionState.unselect);
            adapter.notifyDataSetChanged();
            if (actionCallback != null && actionCallback instanceof ToolbarActionMode) {
                ToolbarActionMode menuController = (ToolbarActionMode) actionCallback;
                menuController.setMode(ToolbarMode.edit);
            }
        }
        super.onStart();
        DraftCache.getInstance(0).addListener(this);
        ScheduleCache.getInstance(0).addListener(this);
    }

    @Override
    public void onStop() {
        // Reverses the registrations from onStart so nothing calls back into a stopped fragment.
        threadDeleter.cancelQueries();
        DraftCache.getInstance(0).removeListener(this);
        ScheduleCache.getInstance(0).removeListener(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        threadDeleter.release();
        // Drops the reference to the host activity's toolbar controller.
        actionCallback = null;
        super.onDestroy();
    }

    public void refresh() {
        threadDeleter.refreshThreads();
        if (listView != null && listView instanceof ConversationListView) {
            ConversationListView cLV = (ConversationListView) listView;
            cLV.resetMenus();
        }
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        // Setting the adapter again rebuilds the rows so they pick up the new theme.
        listView.setAdapter(adapter);
    }

    @Override
    public void clearListeners() {
        ((ConversationListView) listView).setOnMenuItemClickListener(null);
        super.clearListeners();
    }

    public int getLayoutType() {
        // The host activity passes this constant to PickerMenuMode.
        return 5;
    }

    @Override
    public void onSelectionUpdated() {

    }

    @Override
    public void openConversation(long threadId) {
    }

    @Override
    public MessageStore getConversation(Cursor cursor) {
        return StoreV2.createConversation(getActivity(), cursor);
    }

    public void setPageController(OptionChangeListener controller) {
        // The activity passes null in onDestroy to detach its controller.
        actionCallback = controller;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Keeps the select item so the base class can update it for this menu.
        selectAllMenuItem = menu.findItem(R.id.private_select);
    }
}
