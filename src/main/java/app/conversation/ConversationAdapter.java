/*
 * Conversation list adapter that frees a row's avatar when the list moves that row to its scrap
 * heap for reuse.
 */
package app.conversation;

import android.content.Context;
import android.database.Cursor;
import android.view.View;

import com.android.blue.messages.sms.ui.conversation.ConversationListItem;

import conversation.list.ConversationListAdapter;

import swipemenu.SwipeItemLayout;

public class ConversationAdapter extends ConversationListAdapter {

	public ConversationAdapter(Context context, Cursor cursor, int modelId) {
		super(context, cursor, modelId);
		
	}

	@Override
    public void onMovedToScrapHeap(View view) {
        // Rows are swipe layouts that wrap the conversation item, so the item is reached through
        // the content view; any other view is skipped.
        if (view instanceof SwipeItemLayout) {
        	Object temp = ((SwipeItemLayout)view).getContentView();
            if (temp instanceof ConversationListItem) {
                ((ConversationListItem)temp).releaseAvatar();
            }
        }
    }

}
