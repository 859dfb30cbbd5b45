package cache;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.List;

import app.cache.Contact;
import app.cache.DraftCache;
import app.cache.ScheduleCache;
import com.android.blue.messages.sms.data.ContactList;

/**
 * One conversation (thread) of a message store: its id, recipients, snippet, date and flags, plus
 * the selection flag the list keeps for it. version 1 is the app's own store, anything else the
 * system store; drafts and schedules are read from the caches of that version.
 */
public class MessageStore {
    private final Context context;
    private final int version;
    private long threadId;
    private ContactList recipients = new ContactList();
    private long date;
    private int messageCount;
    private String snippet;
    private boolean hasUnreadMessages;
    private boolean hasError;
    private boolean hasAttachment;
    private boolean selected;

    public MessageStore(Context context, int version) {
        this.context = context;
        this.version = version;
    }

    /**
     * Fills the thread from a row of the threads query: _id, date, message_count, recipient_ids,
     * snippet, read, error, has_attachment; recipient ids are turned into addresses by the given
     * lookup.
     */
    public void fillFromCursor(Cursor c, List<String> addresses) {
        threadId = getLong(c, "_id");
        date = getLong(c, "date");
        messageCount = (int) getLong(c, "message_count");
        int idx = c.getColumnIndex("snippet");
        snippet = idx >= 0 ? c.getString(idx) : null;
        if (snippet == null) {
            snippet = "";
        }
        hasUnreadMessages = c.getColumnIndex("read") >= 0 && getLong(c, "read") == 0;
        hasError = getLong(c, "error") != 0;
        hasAttachment = getLong(c, "has_attachment") != 0;
        recipients = ContactList.fromStrings(addresses, false);
    }

    private static long getLong(Cursor c, String column) {
        int idx = c.getColumnIndex(column);
        return idx >= 0 && !c.isNull(idx) ? c.getLong(idx) : 0;
    }

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public int getVersion() {
        return version;
    }

    public Uri getUri() {
        return app.cache.ImplRouter.buildUri(threadId, version);
    }

    public ContactList getRecipients() {
        return recipients;
    }

    public void setRecipients(ContactList list) {
        recipients = list;
    }

    public List<Contact> getContacts() {
        return recipients;
    }

    public long getDate() {
        return date;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean hasUnreadMessages() {
        return hasUnreadMessages;
    }

    public boolean hasError() {
        return hasError;
    }

    public boolean hasAttachment() {
        return hasAttachment;
    }

    public boolean hasDraft() {
        return threadId > 0 && DraftCache.getInstance(version).hasDraft(threadId);
    }

    public boolean hasScheduled() {
        ScheduleCache cache = ScheduleCache.getInstance(version);
        return threadId > 0 && cache != null && cache.hasDraft(threadId);
    }

    /** Marks every message of the thread read (and seen) in its store. */
    public void setRead(boolean read) {
        if (threadId <= 0) {
            return;
        }
        android.content.ContentValues values = new android.content.ContentValues(2);
        values.put("read", read ? 1 : 0);
        values.put("seen", read ? 1 : 0);
        try {
            context.getContentResolver().update(getUri(), values, "read=?", new String[] {read ? "0" : "1"});
            hasUnreadMessages = !read;
        } catch (RuntimeException e) {
            app.util2.Logger2.error("MessageStore", "read state not stored " + e.getMessage());
        }
    }

    /** The list's selection flag; the row shows it as its checked state. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return selected;
    }

    public void setChecked(boolean checked) {
        selected = checked;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageStore && ((MessageStore) o).threadId == threadId
                && ((MessageStore) o).version == version;
    }

    @Override
    public int hashCode() {
        return (int) threadId;
    }

    /** The store's query handler: every query, delete and update of one subscription goes through it. */
    public static class QueryHandler extends AsyncQueryHandler {
        private int subId;

        public QueryHandler(ContentResolver cr) {
            super(cr);
        }

        public void setSubId(int subId) {
            this.subId = subId;
        }

        public int getSubId() {
            return subId;
        }
    }
}
