/*
 * Loads conversation threads while leaving out those whose recipient ids appear in
 * SysRecipientIdCache, and deletes threads for action code 1 itself. reloadCursor builds the
 * exclusion clause with buildExclusionQuery and starts an asynchronous thread query through
 * StoreV2; every other action code goes to ThreadDeleteController.
 */
package app.conversation;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.util2.AppUtils;
import app.util2.Logger2;

import conversation.list.ThreadDeleteController;

import java.util.Collection;
import java.util.List;

import app.recipient.StoreV2;
import app.recipient.SysRecipientIdCache;
import database.ContentQueryHelper;
import threads.ThreadUtils;

public class UnblockedConversationAdapter extends ThreadDeleteController {

	
	private static final String logTag = "a";
	public UnblockedConversationAdapter(Context cxt, int modelId) {
		super(cxt, modelId);
	}
	/**
	 * An empty joined id string skips the call, so an empty collection removes nothing.
	 */
	private void removeThreads(Collection<Long> threads) {
		 String threadIds = AppUtils.joinLongList(threads);
		 if (threadIds.length() > 0) {
			 ThreadUtils.removeThreads(context, threadIds);
		 }
	}
	
	@Override
    public void onActionRequested(int menuItemId, Collection<Long> threadIds) {
        switch (menuItemId) {
       
        // Action 1 removes the selected threads
        case 1:
        	removeThreads(threadIds);
            break;
        default:
            super.onActionRequested(menuItemId, threadIds);
            break;
        }
    }
	
	@Override
	 public void reloadCursor(boolean deletePending) {
		try {
			this.deletePending = deletePending;
			DeleteListener listener = this.listener;
	        if (listener != null) {
	            listener.showLoading();
	        }

	        String where = buildExclusionQuery();
	        StoreV2.startQueryThreads(queryHandler, 1701, where);
		}catch(IllegalArgumentException e) {
	    	Logger2.error(logTag, " IllegalArgumentException "+e.getMessage());
		}catch(SQLiteException e) {
			ContentQueryHelper.handleSQLiteException(this.context, e);
		}catch(UnsupportedOperationException e) {
            Logger2.error("", "UnsupportedOperationException happens: "+e.getMessage());
		}
	 }
	
	/**
	 * ANDs one inequality per cached recipient id: ids 3 and 7 give " recipient_ids <> '3' and
	 * recipient_ids <> '7' ". With no ids it returns null instead of an empty clause.
	 */
	protected String buildExclusionQuery() {
		StringBuilder selection = new StringBuilder();
		List mDisplayNumbers = SysRecipientIdCache.getInstance().getRecipientIds();
		for (int i = 0; i < mDisplayNumbers.size(); i++) {
			selection.append(" recipient_ids <> '"+mDisplayNumbers.get(i)+"' ");
			if (i < mDisplayNumbers.size() - 1) {
				selection.append("and");
			}
		}
		
		if (TextUtils.isEmpty(selection.toString())) {
			return null;
		}
		return selection.toString();
	}

}
