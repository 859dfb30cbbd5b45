/*
 * Deletes conversation threads and keeps the list in step with the deletes through one query
 * handler, whose results come back by token. deleteThreads sends a 1802 request. Its result calls
 * performDelete, which runs the delete, shows a progress dialog, and then issues 1801 updates.
 * Each 1801 completion refreshes contacts, notifications and the thread list, and tells the
 * listener. A 1701 list result is passed to the listener, and when deletePending is set it also
 * starts the obsolete-thread cleanup, which waits while drafts exist. The finished flag is false
 * from construction until release, and while it is true, 1802 results and dialog dismissal are
 * skipped.
 */
package conversation.list;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import caller.id.phone.number.block.R;

import app.cache.Contact;
import app.cache.DraftCache;
import app.cache.ImplRouter;
import cache.MessageStore;
import app.cache.ScheduleCache;
import debug.Trace;
import notification.Notifications;
import com.android.blue.messages.sms.transaction.MessageNotifier;
import app.util2.AppUtils;
import app.util2.Logger2;

import com.android.blue.messages.sms.ui.AnimatableValueParser;

import java.util.Collection;
import java.util.Iterator;

public abstract class ThreadDeleteController implements ConversationListAdapter.SelectionListener {
    private static final String TAG = "a";
    /**
     * Created on the constructing thread's looper. It runs deleteObsoleteRunnable and its retries.
     */
    protected Handler handler;
    protected Context context;
    private final int subId;
    protected DeleteListener listener;
    protected DeleteQueryHandler queryHandler;
    /**
     * Consumed by the next 1701 result, which clears it and posts the obsolete-thread cleanup.
     */
    protected boolean deletePending;
    private Dialog progressDialog;
    /**
     * totalCount is set from the id count in performDelete. completedCount counts delete
     * completions so that the dialog is dismissed on the last one.
     */
    public int totalCount, completedCount;
    /**
     * Volatile because it is set by release and read from handler callbacks. It starts true, is
     * set false in the constructor, and is set true again by release.
     */
    private volatile boolean finished = true;

    /**
     * The no-argument Handler uses the constructing thread's looper. Dismissal is skipped once
     * release has set finished.
     */
    private Handler dismissHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (!finished){
                    if (progressDialog != null && progressDialog.isShowing()){
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    };

    protected ThreadDeleteController(Context context, int subId) {
        this.context = context;
        this.handler = new Handler();
        finished = false;
        this.subId = subId;
        // The handler is bound to this controller's subscription id before any request is sent
        // through it.
        queryHandler = new DeleteQueryHandler(this.context.getContentResolver());
        queryHandler.setSubId(subId);
    }

    @Override
    public void onActionRequested(int action, Collection<Long> threadIds) {
        // action 0 deletes the selected threads
        if (action == 0)
            deleteThreads(threadIds, queryHandler, subId);
    }

    /**
     * Called by the adapter's onContentChanged while the fragment is resumed, and reloads without
     * forcing.
     */
    @Override
    public void onAdapterChanged(ConversationListAdapter adapter) {
        refreshThreads();
    }

    /**
     * Override this to modify deleting message
     *
     * @param deleteIds   ids to delete
     * @param queryHandler query handler
     */
    public void deleteThreads(Collection<Long> deleteIds, MessageStore.QueryHandler queryHandler, int subId) {
        // Sends the request under token 1802. onQueryComplete reads that result's cookie as the id
        // collection and passes it to performDelete.
        ImplRouter.removeItems(queryHandler, deleteIds, 1802, subId);
    }

    /**
     * Release resources used
     */
    public void release() {
        // Setting finished makes later 1802 results and dismissHandler messages do nothing, and
        // removeCallbacks drops a queued or retrying cleanup.
        finished = true;
        handler.removeCallbacks(deleteObsoleteRunnable);
        if (progressDialog != null){
            try
            {
                progressDialog.dismiss();
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Sets the delete listener
     *
     * @param listener the listener
     */
    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Refresh thread list
     */
    public void refreshThreads() {
        // Passes false to reloadCursor; a forced reload is left to subclasses.
        reloadCursor(false);
    }

    public abstract void reloadCursor(boolean force);

    /**
     * Notifies the listener and cancels the pending list queries
     */
    public void cancelQueries() {
        // A null id collection tells the fragment to release every visible avatar. The two list
        // queries are then cancelled.
        if (listener != null) {
            listener.onThreadsDeleted(null);
        }
        if (queryHandler != null) {
            queryHandler.cancelOperation(1701);
            queryHandler.cancelOperation(1702);
        }
    }

    /**
     * This interface defines the callbacks for the deletion
     */
    public interface DeleteListener {

        /**
         * Called when the threads are deleted
         *
         * @param deletedIds thread ids that were deleted
         */
        void onThreadsDeleted(Collection<Long> deletedIds);

        void showLoading();

        void onQueryResult(int token, Cursor cursor);
    }

    private final class DeleteQueryHandler extends MessageStore.QueryHandler {
        public DeleteQueryHandler(ContentResolver contentResolver) {
            super(contentResolver);
        }

        /**
         * The callback runs after the delete. With null ids it updates every thread as one request
         * and reloads drafts and schedules for the subscription. With ids it resets the counters
         * and updates those threads.
         */
        private void performDelete(final Collection<Long> threadIds) {
            // Start the delete, then show a progress dialog while it runs
            AnimatableValueParser.deleteWithCallback(context.getApplicationContext(), threadIds, 0x81, new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onThreadsDeleted(threadIds);
                    if (threadIds == null) {
                        // delete all threads if ids is null
                        ImplRouter.updateItem(queryHandler, 1801, false, subId);
                        DraftCache.getInstance(ThreadDeleteController.this.subId).reload();
                        ScheduleCache.getInstance(ThreadDeleteController.this.subId).flush();
                    } else {
                        completedCount = 0;
                        totalCount = threadIds.size();
                        ImplRouter.updateItems(queryHandler, 1801, false, threadIds, subId);
                    }
               }
            }, subId);
            // Shown after the delete starts and kept in a field so that release and dismissHandler
            // can dismiss it. A BadTokenException from show is caught by the 1802 branch.
            progressDialog = AppUtils.createLoadingDialog(context, context.getString(R.string.deleting));
            if (progressDialog != null) {
                progressDialog.show();
            }
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
            super.onDeleteComplete(token, cookie, result);

            // dismiss the progress dialog once the last delete has completed
            if (completedCount < totalCount - 1){
                ++completedCount;
            } else {
                dismissHandler.sendEmptyMessage(0);
            }

            switch (token) {
                // after deleted thread, refresh needs to be performed
                case 1801:
                    // A null cookie leaves -1, which clears the whole contact cache. Otherwise
                    // only the contacts of that thread are invalidated, and a null store skips
                    // that step.
                    long threadId = -1;
                    if (cookie != null){
                        threadId = (Long)cookie;
                    }

                    if (threadId == -1){
                        Contact.clearCache(context.getApplicationContext());
                    } else {
                        MessageStore store = ImplRouter.openStoreById(context.getApplicationContext(), threadId, false, ThreadDeleteController.this.subId);
                        if (store != null) {
                            Iterator<Contact> contacts = store.getContacts().iterator();
                            while (contacts.hasNext()) {
                                contacts.next().invalidate();
                            }
                        }
                    }
                    // After the contact cache, the store and notifications are reset, the list is
                    // reloaded, and the listener gets 1801, which makes the fragment leave edit
                    // mode.
                    ImplRouter.resetStore(context.getApplicationContext(), ThreadDeleteController.this.subId);
                    MessageNotifier.update(context, -2L, false);
                    MessageNotifier.updateNotifications(context);
                    refreshThreads();

                    Notifications.update(context.getApplicationContext());
                    if (listener != null)
                        listener.onQueryResult(1801, null);
                    break;

                case 1803:
                    Trace.log("onQueryComplete finished DELETE_OBSOLETE_THREADS_TOKEN");
                    break;
            }
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            switch (token) {
                // The cursor is closed right after the listener returns, so the listener must not
                // keep it.
                case 1702:
                    if (cursor != null){
                        if (listener != null)
                            listener.onQueryResult(1702, cursor);
                        cursor.close();
                    }
                    break;
                case 1701:
                    // This cursor is not closed here because the fragment hands it to its adapter
                    // through changeCursor.
                    if (listener != null)
                        listener.onQueryResult(1701, cursor);

                    if (ThreadDeleteController.this.deletePending) {
                        ThreadDeleteController.this.deletePending = false;
                        ThreadDeleteController.this.handler.post(ThreadDeleteController.this.deleteObsoleteRunnable);

                        ImplRouter.initStore(context.getApplicationContext(), subId);
                    }
                    break;
                case 1802:
                    // After release, the result is dropped, but its cursor is still closed.
                    if (finished) {
                        Logger2.warn(TAG, "ConversationFragment is finished, do nothing ");
                        if (cursor != null) {
                            cursor.close();
                        }
                        return;
                    }

                    try {
                        @SuppressWarnings("unchecked")
                        Collection<Long> ids = (Collection<Long>) cookie;
                        performDelete(ids);
                    } catch (WindowManager.BadTokenException e) {
                        Logger2.warn(TAG, "BadTokenException happens during deleting " + e.getMessage());
                    } finally {
                        // Closed in finally, so the cursor is released even when performDelete
                        // throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    break;

                default:
                    Logger2.error(TAG, "onQueryComplete called with unknown token " + token);
            }
        }
    }

    /**
     * Waits while drafts exist by posting itself again after 1000 ms, so with drafts present for 3
     * seconds it runs about four times before sending the 1803 request. The three listed
     * exceptions are logged instead of being thrown on the handler thread.
     */
    private final Runnable deleteObsoleteRunnable = new Runnable() {
        public void run() {
            if (DraftCache.getInstance(subId).hasDrafts()) {
                // a draft is being saved, try again in a second
                Trace.log("mDeleteObsoleteThreadsRunnable saving draft, trying again");

                handler.postDelayed(ThreadDeleteController.this.deleteObsoleteRunnable, 1000);
            } else {
                Trace.log("mDeleteObsoleteThreadsRunnable calling asyncDeleteObsoleteThreads");
                try {
                    ImplRouter.applyState(queryHandler, 1803, subId);
                } catch (UnsupportedOperationException e) {
                    Logger2.error("", "UnsupportedOperationException happens: " + e.getMessage());
                } catch (SQLiteException e) {
                    Logger2.error(TAG, " SQLiteException " + e.getMessage());
                } catch (IllegalArgumentException e) {
                    Logger2.error(TAG, " IllegalArgumentException " + e.getMessage());
                }
            }
        }
    };
}
