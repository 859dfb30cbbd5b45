/*
 * Copies SMS and MMS messages that exist in a system message provider but are missing from the
 * app's local store, then refreshes local thread summaries by inserting a placeholder message and
 * deleting it again. readCondition fills the requested thread ids from a Bundle. syncThreads then
 * either works thread by thread, mapping each system thread's address to a local thread, or, with
 * no ids, syncs everything in one pass. In each pass, MMS rows are copied first by
 * syncThreadMessages; SMS rows are then queued into pendingInserts and written by
 * insertPendingMessages, while the touched local thread ids collect in changedThreadIds. Every
 * system read goes through the provider field, so setProvider must run before syncThreads; the
 * class also implements QueryProvider itself, mapping integer codes to queries on conversations,
 * SMS, MMS and canonical addresses.
 */
package com.android.blue.messages.external.providers.sys;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.blue.messages.external.providers.CursorColumns;
import com.android.blue.messages.external.providers.ProviderLookup;
import com.android.blue.messages.external.providers.SyncHelperBase;
import com.android.blue.messages.external.providers.SyncHelperBase.QueryProvider;
import com.android.blue.messages.external.providers.sys.contract.ConversationUris;
import com.android.blue.messages.external.providers.sys.contract.MmsUris;
import com.android.blue.messages.external.providers.sys.contract.SmsUris;
import com.android.blue.messages.sms.data.UriBuilder;
import com.android.blue.messages.sms.data.cache.ThreadCache;
import com.android.blue.messages.sms.data.threads.ThreadIds;
import com.android.blue.messages.sms.framework.mms.MmsException;
import com.android.blue.messages.sms.framework.mms.pdu.MmsClient;
import com.android.blue.messages.sms.framework.mms.pdu.MmsMessage;
import com.android.blue.messages.sms.framework.mms.store.MmsStore;
import com.android.blue.messages.sms.ui.MessagePrefs;
import com.android.blue.messages.sms.util.StringLists;
import com.android.blue.messages.sms.widget.WidgetUpdater;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SysSyncHelper extends SyncHelperBase implements QueryProvider {

	/**
	 * Column positions matter: syncThreadMessages reads indexes 0, 1, 2, 4 and 5, and
	 * excludeSyncedIds reads index 3 (tr_id), so reordering this array breaks both readers.
	 */
	private static final String[] MMS_PROJECTION = new String[] { "_id", "thread_id", "msg_box", "tr_id", "seen", "read" };
	/**
	 * queuePendingMessages reads these by position (0 id, 1 date, 2 body) from the local SMS
	 * table.
	 */
	private static final String[] SMS_PROJECTION = new String[] {
		"_id", "date", "body" };

	/**
	 * Source of all system-side data (thread addresses, MMS cursor, SMS records, MMS clients); it
	 * stays null until setProvider is called.
	 */
	QueryProvider provider;

	/**
	 * Copied from the condition bundle by readCondition; a missing key leaves 0, because Bundle
	 * getters default to 0, so the initial 1 of conditionAction is also replaced.
	 */
	int conditionTag = 0;
	long conditionTime = 0;
	int conditionAction = 1;

	/**
	 * Distinct system thread ids requested by the last readCondition; when empty, syncThreads
	 * syncs the whole store instead of single threads.
	 */
	Set<Long> threadIds = new HashSet();

	/**
	 * Replaced wholesale on each readCondition call from the "condition_address" list.
	 */
	Set<String> addresses = new HashSet();

	/**
	 * Local thread ids that received a copied message; flushChangedThreads refreshes each one once
	 * (the set drops duplicates) and then empties it.
	 */
	Set<Long> changedThreadIds = new HashSet();

	/**
	 * System SMS rows, already stripped of their ids, waiting to be inserted locally; filled by
	 * queuePendingMessages and drained by insertPendingMessages.
	 */
	List<ContentValues> pendingInserts = new ArrayList();

	/**
	 * Emptied together with pendingInserts by clearPendingValues.
	 */
	List<ContentValues> pendingUpdates = new ArrayList();

	/**
	 * matchCount is the number of requested thread ids and processedCount how many of them
	 * syncThreads has visited; together they drive the progress summary.
	 */
	int matchCount = 0;
	int processedCount = 0;

	public SysSyncHelper(Context context) {
		super(context);
	}

	@Override
	protected boolean isEnabled()
	{
		return true;
	}

	/**
	 * Drops both queues so rows collected for an abandoned sync are not written later; always
	 * reports success.
	 */
	@Override
	protected boolean clearPendingValues()
	{
		this.pendingInserts.clear();
		this.pendingUpdates.clear();
		return true;
	}

	/**
	 * In the per-thread branch, a thread whose address cannot be resolved is skipped for copying
	 * but still counts toward progress. The order is MMS copy, SMS copy, then summary refresh, so
	 * the summary sees the new rows. The threads are visited in HashSet order, which has no
	 * defined sequence.
	 */
	@Override
	protected void syncThreads() {
		if (this.threadIds.size() > 0) {
			for (Long threadId : this.threadIds) {
				String threadIdText = String.valueOf(threadId);

				// Code 0 returns the thread's first address or null; that address is later turned
				// into the local thread id.
				String address = this.provider.resolveUri(0, threadIdText);
				if (!TextUtils.isEmpty(address)) {
					syncThreadMessages(threadIdText);

					insertPendingMessages(threadIdText);

					// The local thread id comes from the address, not from the system id, so the
					// two ids can differ.
					long resolvedId = ThreadIds.getThreadId(this.context, address);
					insertThreadSummary(resolvedId);

					// The cache flag is cleared under the system thread id, not under resolvedId.
					ThreadCache.getInstance().setThreadFlag(Long.valueOf(threadId.longValue()).longValue(), false);
				}
				// Example: with three requested threads, the second iteration reports (3, 2).
				if (this.matchCount > 0) {
					this.processedCount += 1;
					insertSummaryMessageForProgress(this.matchCount, this.processedCount);
				}
			}
			// The changed ids are dropped without a flush, because this branch already refreshed
			// each resolved thread directly.
			this.changedThreadIds.clear();
		} else {
			// Whole-store pass: a null thread id means no thread filter, and the summaries of
			// every touched thread are refreshed afterwards.
			syncThreadMessages((String)null);
			insertPendingMessages(null);
			flushChangedThreads();
		}
	}

	/**
	 * Copies system MMS messages that are not yet stored locally, in ascending _id order,
	 * optionally limited to one system thread. Each message is loaded through the provider's
	 * client, persisted locally under the box matching its msg_box, then moved into the local
	 * thread for its address with seen and read copied over. Returns the number of rows visited,
	 * failed ones included; for example, 3 rows with one MmsException returns 3.
	 */
	private int syncThreadMessages(String threadId)
	{
		ContentResolver resolver = this.context.getContentResolver();
		Cursor inboxCursor = null;
		int count = 0;
		try {
			String where = null;
			// threadId is placed straight into the SQL text; syncThreads only passes numeric text
			// or null.
			if (threadId != null) {
				where = "thread_id = " + threadId;
			}
			where = excludeSyncedIds(where);
			// Code 8 is the system MMS query; the null argument reaches the resolver as selection
			// args and "_id ASC" as the sort order.
			inboxCursor = this.provider.queryCursor(8, MMS_PROJECTION, where, null, "_id ASC");
			if ((inboxCursor != null) && (inboxCursor.getCount() > 0)) {
				inboxCursor.moveToFirst();
				do {
					long sysId = inboxCursor.getLong(0);
					long threadId_ = inboxCursor.getLong(1);
					int box = inboxCursor.getInt(2);
					int seen = inboxCursor.getInt(4);
					int read = inboxCursor.getInt(5);

					// The address is looked up per row from the row's own system thread, so the
					// same rule applies in the whole-store pass.
					String address = this.provider.resolveUri(0, String.valueOf(threadId_));
					// Code 1 builds the system MMS URI with this id appended, which is the URI the
					// provider's client loads from.
					Uri msgSysUri = Uri.parse(this.provider.resolveUri(1, String.valueOf(sysId)));

					Uri tochUri = MmsUris.InboxUris.CONTENT_URI;
					// msg_box 0 and 1 go to the inbox, 2 to sent, 3 to drafts and 4 to the outbox;
					// any other value also lands in the inbox, e.g. 5 gives the inbox.
					switch (box)
					{
					case 0:
					case 1:
						tochUri = MmsUris.InboxUris.CONTENT_URI;
						break;
					case 3:
						tochUri = MmsUris.DraftUris.CONTENT_URI;
						break;
					case 2:
						tochUri = MmsUris.SentUris.CONTENT_URI;
						break;
					case 4:
						tochUri = MmsUris.OutboxUris.CONTENT_URI;
						break;
					default:
						tochUri = MmsUris.InboxUris.CONTENT_URI;
					}

					MmsClient sysMessageClient = null;
					MmsClient localMmsClient = null;
					try
					{
						// Two clients are used, one to read from the system side and one to write
						// locally; both are released in the finally block even when loading or
						// persisting fails.
						sysMessageClient = this.provider.createMmsClient();
						MmsMessage sysMessage = sysMessageClient.load(msgSysUri);

						localMmsClient = MmsClient.getInstance(this.context);

						Uri msgLocalUri = localMmsClient.persist(sysMessage, tochUri, true, MessagePrefs.getPersistOption(this.context), null);

						ContentValues messageValues = new ContentValues(1);
						// thread_id, seen and read on the stored copy are replaced with the local
						// thread id and the system row's flags.
						long newThreadId = ThreadIds.getThreadId(this.context, address);
						messageValues.put("thread_id", Long.valueOf(newThreadId));
						messageValues.put("seen", Integer.valueOf(seen));
						messageValues.put("read", Integer.valueOf(read));
						MmsStore.update(this.context, resolver, msgLocalUri, messageValues, null, null);

						// Recorded so that flushChangedThreads can refresh this thread's summary
						// in the whole-store pass.
						this.changedThreadIds.add(Long.valueOf(newThreadId));
					} catch (MmsException e) {
						e.printStackTrace();
					} finally {
						if (sysMessageClient != null) {
							sysMessageClient.release();
						}
						if (localMmsClient != null) {
							localMmsClient.release();
						}
					}
					
					// Counted whether or not the copy succeeded.
					count++;
				}
				while (inboxCursor.moveToNext());
			}
		} finally {
			if (inboxCursor != null) {
				inboxCursor.close();
			}
		}
		return count;
	}

	/**
	 * Refreshes the summary of each thread touched in the whole-store pass, once per distinct id,
	 * then empties the set so the next pass starts fresh.
	 */
	private void flushChangedThreads()
	{
		for (Long changedThreadId : this.changedThreadIds) {
			insertThreadSummary(changedThreadId.longValue());
		}
		this.changedThreadIds.clear();
	}

	// Inserts a placeholder message into the thread and deletes it again.
	private void insertThreadSummary(long threadId)
	{
		// The placeholder is dated now and removed at once, so it exists only between these two
		// calls.
		Uri summaryUri = insertSummaryMessage(threadId, System.currentTimeMillis());
		deleteMessage(summaryUri);
	}

	/**
	 * Builds a placeholder row with body "ThreadsMatch" that is already read and seen, and stores
	 * it at UriBuilder.getUri(0) in the given thread; returns the URI of the new row from
	 * MmsStore.insert.
	 */
	private Uri insertSummaryMessage(long threadId, long date)
	{
		ContentValues values = new ContentValues();
		values.put("date", Long.valueOf(date));
		values.put("body", "ThreadsMatch");
		values.put("read", Integer.valueOf(1));
		values.put("seen", Integer.valueOf(1));
		values.put("thread_id", Long.valueOf(threadId));
		ContentResolver resolver = this.context.getContentResolver();
		return MmsStore.insert(this.context, resolver, UriBuilder.getUri(0), values);
	}

	private void deleteMessage(Uri uri){
		ContentResolver resolver = this.context.getContentResolver();
		MmsStore.delete(this.context, resolver, uri, null, null);
	}

	/**
	 * Queues the missing system SMS rows, then inserts every queued row, including any left from
	 * an earlier call. Each row's thread_id is recomputed from its own address, replacing the
	 * system id copied by readSms, and the widget is refreshed after every single insert. Returns
	 * the number inserted; for example, two rows from one address give 2 and add one thread id.
	 */
	private int insertPendingMessages(String threadId)
	{
		String messageWhere = null;
		if (threadId != null){
			// The filter uses the system thread id, because it is applied to the system query.
			messageWhere = "thread_id = " + threadId;
		}
		queuePendingMessages(messageWhere);

		int count = 0;
		if (this.pendingInserts.size() > 0) {
			for (ContentValues pendingValues : this.pendingInserts) {
				String address = pendingValues.getAsString("address");
				long threadId_ = ThreadIds.getThreadId(this.context, address);
				pendingValues.put("thread_id", Long.valueOf(threadId_));
				ContentResolver resolver = this.context.getContentResolver();
				MmsStore.insert(this.context, resolver, SmsUris.CONTENT_URI, pendingValues);
				WidgetUpdater.update(this.context);
				this.changedThreadIds.add(Long.valueOf(threadId_));
				count++;
			}
			this.pendingInserts.clear();
		}
		return count;
	}

	/**
	 * Finds system SMS rows missing from the local SMS table and appends them to pendingInserts. A
	 * key of date and body is built for every system row and every local row; a system key is
	 * dropped when any local key has the same body and date. Example: system rows (id 5, 1000,
	 * "hi") and (id 6, 2000, "yo") against a local row (1000, "hi") queue only id 6. Ids and
	 * threads play no part in matching, so two different messages with the same time and text
	 * count as one.
	 */
	private void queuePendingMessages(String messageWhere) {
		// Code 4 is the system SMS query; the last argument reaches the resolver as the sort
		// order, so rows are queued oldest first.
		List<ContentValues> smsMessages = this.provider.queryRecords(4, messageWhere, null, " date ASC");
		if (smsMessages == null) {
			return;
		}
		InList inList1 = new InList();
		for (ContentValues smsMessage : smsMessages) {
			Long sysId = smsMessage.getAsLong("_id");
			if (sysId == null) {
				// Rows without an _id get -1 here, but the later lookup uses the raw null, so such
				// a row is never queued.
				sysId = Long.valueOf(-1L);
			}
			Long dateLong = smsMessage.getAsLong("date");
			if (dateLong == null) {
				dateLong = Long.valueOf(-1L);
			}
			String bodyText = smsMessage.getAsString("body");
			// Null and empty bodies both become "", and local null bodies become "" as well, so
			// the two sides compare equally.
			if (TextUtils.isEmpty(bodyText)) {
				bodyText = "";
			}
			if (smsMessage.containsKey("sys_id")) {
				smsMessage.remove("sys_id");
			}
			MessageKey messageKey = new MessageKey(sysId, dateLong, bodyText);
			inList1.add(messageKey);
		}

		InList inList2 = new InList();
		Cursor smsMessageCursor = null;
		try {
			ContentResolver resolver = this.context.getContentResolver();
			// Every local SMS is read with no thread filter, so comparison work grows with the
			// whole local store even in the per-thread branch.
			smsMessageCursor = MmsStore.query(this.context, resolver, SmsUris.CONTENT_URI, SMS_PROJECTION, null, null, null);
			if ((smsMessageCursor != null) && (smsMessageCursor.getCount() > 0)) {
				smsMessageCursor.moveToFirst();
				do {
					long sysIdLong = smsMessageCursor.getLong(0);
					long smsDateLong = smsMessageCursor.getLong(1);
					String smsBodyText = smsMessageCursor.getString(2);

					Long sysId = Long.valueOf(sysIdLong);
					Long dateLong = Long.valueOf(smsDateLong);
					String bodyText = (smsBodyText != null) ? smsBodyText : "";

					MessageKey messageKey = new MessageKey(sysId, dateLong, bodyText);
					inList2.add(messageKey);
				}
				while (smsMessageCursor.moveToNext());
			}
		} catch (Exception e) {
			// ignored, keeps the messages read so far
		} finally {
			if (smsMessageCursor != null) {
				smsMessageCursor.close();
			}
		}

		// InList.contains scans linearly, so this loop makes up to system rows times local rows
		// comparisons, e.g. 100 by 1,000 gives up to 100,000.
		for (Iterator<MessageKey> it = inList1.iterator(); it.hasNext();) {
			if (inList2.contains(it.next())) {
				it.remove();
			}
		}

		// The surviving keys are mapped back to their full system rows through their ids.
		Set<Long> sysIdSet = new HashSet();
		for (MessageKey messageKey : inList1) {
			sysIdSet.add(messageKey.id);
		}
		inList1.clear();

		for (ContentValues smsMessage : smsMessages) {
			Long sysId = smsMessage.getAsLong("_id");
			if (sysIdSet.contains(sysId)) {
				if (smsMessage.containsKey("sys_id")) {
					smsMessage.remove("sys_id");
				}

				// The system _id is removed so the local insert assigns a fresh id instead of
				// reusing the system one.
				if (smsMessage.containsKey("_id")) {
					smsMessage.remove("_id");
				}
				this.pendingInserts.add(smsMessage);
			}
		}

		smsMessages.clear();
		sysIdSet.clear();
	}

	/**
	 * ANDs one "tr_id NOT IN (...)" clause listing every MMS already in the local store onto the
	 * selection, so those messages are not copied again. If the local store is empty or the query throws, the
	 * given selection is returned unchanged.
	 */
	private String excludeSyncedIds(String where) {
		Cursor messageCursor = null;
		try {
			ContentResolver resolver = this.context.getContentResolver();
			// Every local MMS row is read; index 3 of MMS_PROJECTION is tr_id.
			messageCursor = MmsStore.query(this.context, resolver, MmsUris.CONTENT_URI, MMS_PROJECTION, null, null, null);
			if ((messageCursor != null) && (messageCursor.getCount() > 0)) {
				messageCursor.moveToFirst();
				StringBuilder trIds = new StringBuilder();
				do {
					String trId = messageCursor.getString(3);
					if (trIds.length() > 0) {
						trIds.append(',');
					}
					// Each value is quoted and escaped; a null tr_id becomes the quoted text
					// 'null' through String.valueOf. Example: ids A and B give tr_id NOT IN
					// ('A','B').
					trIds.append(DatabaseUtils.sqlEscapeString(String.valueOf(trId)));
				}
				while (messageCursor.moveToNext());
				// concatenateWhere returns the clause alone when where is empty, otherwise
				// "(clause) AND (where)". Under SQL rules, a system row whose tr_id is NULL fails
				// NOT IN, so it is never selected while the local store holds any MMS.
				String addWhere = "tr_id NOT IN (" + trIds + ")";
				where = DatabaseUtils.concatenateWhere(addWhere, where);
			}
		} catch (Exception e) {
			// ignored, the original selection is used
		} finally {
			if (messageCursor != null) {
				messageCursor.close();
			}
		}
		return where;
	}

	/**
	 * Example: thread pieces "12", "abc" and "12" give the set {12}, because non-numbers are
	 * skipped and duplicates collapse, so matchCount is 1. The sets are cleared first, so nothing
	 * carries over from an earlier condition.
	 */
	@Override
	protected void readCondition(Bundle condition) {
		this.conditionTag = condition.getInt("condition_tag");
		this.conditionTime = condition.getLong("condition_time");
		this.conditionAction = condition.getInt("condition_action");

		this.threadIds.clear();
		List<String> threadIdArray = StringLists.split(condition.getString("condition_thread"));
		for (String threadId : threadIdArray) {
			try {
				this.threadIds.add(Long.valueOf(threadId));
			} catch (NumberFormatException e) {
				// skip ids that are not numbers
			}
		}
		threadIdArray.clear();

		this.addresses.clear();
		List<String> addressArray = StringLists.split(condition.getString("condition_address"));
		this.addresses.addAll(addressArray);
		addressArray.clear();

		this.matchCount = countThreadIds();
	}

	/**
	 * Returns the number of distinct requested threads, or 0 when the set is empty.
	 */
	private int countThreadIds() {
		if ((this.threadIds != null) && (this.threadIds.size() > 0)) {
			return this.threadIds.size();
		}
		return 0;
	}

	/**
	 * Must run before syncThreads, which reads this field on every system lookup.
	 */
	@Override
	protected void setProvider(QueryProvider provider)
	{
		this.provider = provider;
	}

	/**
	 * Used when this helper serves as its own provider; callers release the client after use.
	 */
	@Override
	public MmsClient createMmsClient() {
		return MmsClient.getInstance(this.context);
	}

	/**
	 * Codes map to 1 canonical addresses (filters ignored), 2 conversations, 4 SMS and 8 MMS; 16,
	 * 32 and any other code return null. A failed query prints its trace and also returns null, as
	 * does a query with no rows. Despite the parameter names, the third argument reaches the
	 * resolver as selection args and the fourth as the sort order.
	 */
	@Override
	public List<ContentValues> queryRecords(int uri, String where, String[] sortOrder, String selection)
	{
		List<ContentValues> records = null;
		switch (uri) {
		case 1:
			try {
				records = new CanonicalAddressQuery().queryAddresses(this.context);
			} catch (Exception e) {
				records = null;
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				records = new ConversationQuery().queryConversations(this.context, where, sortOrder, selection);
			} catch (Exception e) {
				records = null;
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				records = new SmsQuery().querySms(this.context, where, sortOrder, selection);
			} catch (Exception e) {
				records = null;
				e.printStackTrace();
			}
			break;
		case 8:
			try {
				records = new MmsQuery().queryMessages(this.context, where, sortOrder, selection);
			} catch (Exception e) {
				records = null;
				e.printStackTrace();
			}
			break;
		case 16:
		case 32:
		}
		return records;
	}

	/**
	 * Uses the same codes as queryRecords, but code 1 also returns null here, and exceptions are
	 * dropped silently. The third argument is passed on as selection args and the fourth as the
	 * sort order; the caller owns the returned cursor and must close it.
	 */
	@Override
	public Cursor queryCursor(int uri, String[] columns, String where, String[] sortOrder, String selection)
	{
		Cursor records = null;
		ContentResolver resolver = this.context.getContentResolver();
		Cursor cursor = null;
		switch (uri) {
		case 1:
			break;
		case 2:
			try {
				cursor = resolver.query(ConversationQuery.SIMPLE_CONVERSATIONS_URI, columns, where, sortOrder, selection);
				records = cursor;
			} catch (Exception e) {
				records = null;
			}
			break;
		case 4:
			try {
				cursor = resolver.query(SmsQuery.CONTENT_URI, columns, where, sortOrder, selection);
				records = cursor;
			} catch (Exception e) {
				records = null;
			}
			break;
		case 8:
			try {
				cursor = this.context.getContentResolver().query(MmsQuery.CONTENT_URI, columns, where, sortOrder, selection);
				records = cursor;
			} catch (Exception e) {
				records = null;
			}
			break;
		case 16:
		case 32:
		}
		return records;
	}

	/**
	 * Code 0 maps a thread id to its first address, so a thread with several addresses resolves to
	 * one of them only. Code 1 maps a message id to a URI string, e.g. "42" gives the MMS content
	 * URI followed by "/42". Any other code returns null.
	 */
	@Override
	public String resolveUri(int uri, String id)
	{
		String resolvedUri = null;
		Uri resolveUri = null;
		switch (uri) {
		// If the thread has no address, the result is null.
		case 0:
			List<String> addresses = ProviderLookup.getAddresses(this.context, id);
			if ((addresses != null) && (addresses.size() > 0)) {
				resolvedUri = addresses.get(0);
			}
			break;
		case 1:
			resolveUri = Uri.withAppendedPath(MmsQuery.CONTENT_URI, id);
			resolvedUri = resolveUri.toString();
		}

		return resolvedUri;
	}

	/**
	 * Set of message keys in which only contains is redefined: it scans every element and accepts
	 * a match on date and body. Adding and removing still use the default identity rules, so keys
	 * with the same date and body are all kept.
	 */
	private class InList extends HashSet<SysSyncHelper.MessageKey>
	{
		private static final long serialVersionUID = -2761215327303575501L;

		@Override
		public boolean contains(Object obj)
		{
			if ((obj == null) || (!(obj instanceof SysSyncHelper.MessageKey))) {
				return false;
			}
			// Matching runs as check.matches(element), so each stored element's date is the one
			// tested against -1.
			SysSyncHelper.MessageKey check = (SysSyncHelper.MessageKey)obj;
			Iterator keys = iterator();
			while (keys.hasNext()) {
				SysSyncHelper.MessageKey key = (SysSyncHelper.MessageKey)keys.next();
				if (check.matches(key) == 1) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Key for comparing SMS rows across the two stores; id only maps a surviving key back to its
	 * row and plays no part in matching.
	 */
	private class MessageKey
	implements Comparable
	{
		Long id = Long.valueOf(-1L);

		Long date = Long.valueOf(-1L);

		String body = "";

		public MessageKey(Long id, Long date, String body)
		{
			this.id = id;
			this.date = date;
			this.body = body;
		}

		@Override
		public int compareTo(Object o)
		{
			return matches((MessageKey)o);
		}

		/**
		 * Returns 1 when the bodies and dates are equal and the argument's date is not -1,
		 * otherwise 0; a null argument also gives 0. Example: (1000, "hi") against (1000, "hi")
		 * gives 1, while two dates of -1 give 0, so a system row with no date never matches and is
		 * always queued. Bodies are never null here because both key builders replace null with
		 * "".
		 */
		public int matches(MessageKey o) {
			if (o == null) {
				return 0;
			}
			return (o.body.equals(this.body)) && (o.date.equals(this.date)) && (o.date.longValue() != -1L) ? 1 : 0;
		}

		@Override
		public String toString()
		{
			return "id: " + this.id + " date: " + this.date + " body: " + this.body;
		}
	}

	/**
	 * Reads the system SMS table into one ContentValues per row.
	 */
	public static class SmsQuery
	{
		public static final Uri CONTENT_URI = SmsUris.CONTENT_URI;

		public static final String[] PROJECTION = { "_id", "thread_id", "address", "person", "date", "date_sent", "protocol", "read", "status", "type", "reply_path_present", "subject", "body", "service_center", "locked", "error_code", "seen" };

		/**
		 * Returns null rather than an empty list when the query has no rows; the cursor is closed
		 * even if reading fails.
		 */
		public List<ContentValues> querySms(Context context, String where, String[] sortOrder, String selection)
		{
			List<ContentValues> records = null;
			ContentResolver resolver = context.getContentResolver();
			Cursor recordsCursor = null;
			try {
				recordsCursor = resolver.query(CONTENT_URI, PROJECTION, where, sortOrder, selection);
				if ((recordsCursor != null) && (recordsCursor.getCount() > 0)) {
					records = new ArrayList();
					if (recordsCursor.moveToFirst()) {
						do {
							ContentValues record = readSms(recordsCursor);
							records.add(record);
						}
						while (recordsCursor.moveToNext());
					}
				}
			} finally {
				if (recordsCursor != null) {
					recordsCursor.close();
				}
			}
			return records;
		}

		/**
		 * Columns are looked up by name. person, protocol and reply_path_present are copied only
		 * when greater than 0, so a later insert leaves them to the store's defaults.
		 */
		public ContentValues readSms(Cursor cursor)
		{
			if (cursor == null) {
				return null;
			}

			ContentValues record = new ContentValues();
			record.put("_id", Long.valueOf(CursorColumns.getLong(cursor, "_id")));
			record.put("thread_id", Long.valueOf(CursorColumns.getLong(cursor, "thread_id")));
			record.put("address", CursorColumns.getString(cursor, "address"));

			long person = CursorColumns.getLong(cursor, "person");
			if (person > 0L) {
				record.put("person", Long.valueOf(person));
			}
			record.put("date", Long.valueOf(CursorColumns.getLong(cursor, "date")));
			record.put("date_sent", Long.valueOf(CursorColumns.getLong(cursor, "date_sent")));

			int protocol = CursorColumns.getInt(cursor, "protocol");
			if (protocol > 0) {
				record.put("protocol", Integer.valueOf(protocol));
			}

			record.put("read", Integer.valueOf(CursorColumns.getInt(cursor, "read")));

			record.put("status", Integer.valueOf(CursorColumns.getInt(cursor, "status")));
			record.put("type", Integer.valueOf(CursorColumns.getInt(cursor, "type")));

			int replyPathPresent = CursorColumns.getInt(cursor, "reply_path_present");
			if (replyPathPresent > 0) {
				record.put("reply_path_present", Integer.valueOf(replyPathPresent));
			}

			record.put("subject", CursorColumns.getString(cursor, "subject"));
			record.put("body", CursorColumns.getString(cursor, "body"));
			record.put("service_center", CursorColumns.getString(cursor, "service_center"));

			record.put("locked", Integer.valueOf(CursorColumns.getInt(cursor, "locked")));
			record.put("sub_id", Integer.valueOf(CursorColumns.getInt(cursor, "sub_id")));

			record.put("error_code", Integer.valueOf(CursorColumns.getInt(cursor, "error_code")));
			record.put("creator", CursorColumns.getString(cursor, "creator"));

			record.put("seen", Integer.valueOf(CursorColumns.getInt(cursor, "seen")));
			return record;
		}
	}

	/**
	 * Reads the system MMS table into one ContentValues per row, in the same way as SmsQuery.
	 */
	public static class MmsQuery
	{
		public static final Uri CONTENT_URI = MmsUris.CONTENT_URI;
		public static final String[] PROJECTION = { "_id", 
				"thread_id", 
				"date", 
				"date", 
				"msg_box", 
				"read", 
				"m_id", 
				"sub", 
				"sub_cs", 
				"ct_t", 
				"ct_l", 
				"exp", 
				"m_cls", 
				"m_type", 
				"v", 
				"m_size", 
				"pri", 
				"rr", 
				"rpt_a", 
				"resp_st", 
				"st", 
				"tr_id", 
				"retr_st", 
				"retr_txt", 
				"retr_txt_cs", 
				"read_status", 
				"ct_cls", 
				"resp_txt", 
				"d_tm", 
				"d_rpt", 
				"locked", 
				"seen", 
				"text_only" };

		/**
		 * Returns null when there are no rows, and always closes the cursor.
		 */
		public List<ContentValues> queryMessages(Context context, String where, String[] sortOrder, String selection)
		{
			List<ContentValues> records = null;
			ContentResolver resolver = context.getContentResolver();
			Cursor recordsCursor = null;
			try {
				recordsCursor = resolver.query(CONTENT_URI, PROJECTION, where, sortOrder, selection);
				if ((recordsCursor != null) && (recordsCursor.getCount() > 0)) {
					records = new ArrayList();
					if (recordsCursor.moveToFirst()) {
						do {
							ContentValues record = readMessage(recordsCursor);
							records.add(record);
						}
						while (recordsCursor.moveToNext());
					}
				}
			} finally {
				if (recordsCursor != null) {
					recordsCursor.close();
				}
			}
			return records;
		}

		/**
		 * Optional numeric fields such as exp, v, m_size, pri, rr, st and d_tm are copied only
		 * when greater than 0; text fields are always copied, even when null.
		 */
		public ContentValues readMessage(Cursor cursor)
		{
			if (cursor == null) {
				return null;
			}

			ContentValues record = new ContentValues();
			record.put("_id", Long.valueOf(CursorColumns.getLong(cursor, "_id")));
			record.put("thread_id", Long.valueOf(CursorColumns.getLong(cursor, "thread_id")));
			record.put("date", Long.valueOf(CursorColumns.getLong(cursor, "date")));
			record.put("date_sent", Long.valueOf(CursorColumns.getLong(cursor, "date")));
			record.put("msg_box", Long.valueOf(CursorColumns.getLong(cursor, "msg_box")));
			record.put("read", Long.valueOf(CursorColumns.getLong(cursor, "read")));
			record.put("m_id", CursorColumns.getString(cursor, "m_id"));
			record.put("sub", CursorColumns.getString(cursor, "sub"));
			record.put("sub_cs", Long.valueOf(CursorColumns.getLong(cursor, "sub_cs")));
			record.put("ct_t", CursorColumns.getString(cursor, "ct_t"));
			record.put("ct_l", CursorColumns.getString(cursor, "ct_l"));

			long exp = CursorColumns.getLong(cursor, "exp");
			if (exp > 0L) {
				record.put("exp", Long.valueOf(exp));
			}
			record.put("m_cls", CursorColumns.getString(cursor, "m_cls"));
			record.put("m_type", Integer.valueOf(CursorColumns.getInt(cursor, "m_type")));

			int v = CursorColumns.getInt(cursor, "v");
			if (v > 0) {
				record.put("v", Integer.valueOf(v));
			}

			long m_size = CursorColumns.getLong(cursor, "m_size");
			if (m_size > 0L) {
				record.put("m_size", Long.valueOf(m_size));
			}

			int pri = CursorColumns.getInt(cursor, "pri");
			if (pri > 0) {
				record.put("pri", Integer.valueOf(pri));
			}

			long rr = CursorColumns.getLong(cursor, "rr");
			if (rr > 0L) {
				record.put("rr", Long.valueOf(rr));
			}
			int rpt_a = CursorColumns.getInt(cursor, "rpt_a");
			if (rpt_a > 0) {
				record.put("rpt_a", Integer.valueOf(rpt_a));
			}
			int resp_st = CursorColumns.getInt(cursor, "resp_st");
			if (resp_st > 0) {
				record.put("resp_st", Integer.valueOf(resp_st));
			}

			int st = CursorColumns.getInt(cursor, "st");
			if (st > 0) {
				record.put("st", Integer.valueOf(st));
			}
			record.put("tr_id", CursorColumns.getString(cursor, "tr_id"));

			int retr_st = CursorColumns.getInt(cursor, "retr_st");
			if (retr_st > 0) {
				record.put("retr_st", Integer.valueOf(retr_st));
			}

			record.put("retr_txt", CursorColumns.getString(cursor, "retr_txt"));
			record.put("retr_txt_cs", Long.valueOf(CursorColumns.getLong(cursor, "retr_txt_cs")));

			int read_status = CursorColumns.getInt(cursor, "read_status");
			if (read_status > 0) {
				record.put("read_status", Integer.valueOf(read_status));
			}

			int ct_cls = CursorColumns.getInt(cursor, "ct_cls");
			if (ct_cls > 0) {
				record.put("ct_cls", Integer.valueOf(ct_cls));
			}
			record.put("resp_txt", CursorColumns.getString(cursor, "resp_txt"));
			long d_tm = CursorColumns.getLong(cursor, "d_tm");
			if (d_tm > 0L) {
				record.put("d_tm", Long.valueOf(d_tm));
			}

			long d_rpt = CursorColumns.getLong(cursor, "d_rpt");
			if (d_rpt > 0L) {
				record.put("d_rpt", Long.valueOf(d_rpt));
			}
			record.put("locked", Integer.valueOf(CursorColumns.getInt(cursor, "locked")));
			record.put("sub_id", Integer.valueOf(CursorColumns.getInt(cursor, "sub_id")));

			record.put("seen", Integer.valueOf(CursorColumns.getInt(cursor, "seen")));
			record.put("creator", CursorColumns.getString(cursor, "creator"));
			record.put("text_only", Integer.valueOf(CursorColumns.getInt(cursor, "text_only")));

			return record;
		}
	}

	/**
	 * Reads conversation rows through the simple variant of the conversations URI.
	 */
	public static class ConversationQuery
	{
		public static final Uri CONVERSATIONS_URI = ConversationUris.CONVERSATIONS_URI;

		/**
		 * Same URI with the query parameter simple=true added.
		 */
		public static final Uri SIMPLE_CONVERSATIONS_URI = ConversationUris.CONVERSATIONS_URI.buildUpon().appendQueryParameter("simple", "true").build();

		public static final String[] PROJECTION = { "_id", "date", "message_count", "recipient_ids", "snippet", "snippet_cs", "read", "type", "error", "has_attachment" };

		/**
		 * Returns null when there are no rows, and always closes the cursor.
		 */
		public List<ContentValues> queryConversations(Context context, String where, String[] sortOrder, String selection)
		{
			List<ContentValues> records = null;
			ContentResolver resolver = context.getContentResolver();
			Cursor recordsCursor = null;
			try {
				recordsCursor = resolver.query(SIMPLE_CONVERSATIONS_URI, PROJECTION, where, sortOrder, selection);
				if ((recordsCursor != null) && (recordsCursor.getCount() > 0)) {
					records = new ArrayList();
					if (recordsCursor.moveToFirst()) {
						do {
							ContentValues record = readConversation(recordsCursor);
							records.add(record);
						}
						while (recordsCursor.moveToNext());
					}
				}
			} finally {
				if (recordsCursor != null) {
					recordsCursor.close();
				}
			}
			return records;
		}

		public ContentValues readConversation(Cursor cursor) {
			if (cursor == null) {
				return null;
			}

			ContentValues record = new ContentValues();
			record.put("_id", Long.valueOf(CursorColumns.getLong(cursor, "_id")));
			record.put("date", Long.valueOf(CursorColumns.getLong(cursor, "date")));
			record.put("message_count", Integer.valueOf(CursorColumns.getInt(cursor, "message_count")));
			record.put("recipient_ids", CursorColumns.getString(cursor, "recipient_ids"));
			record.put("snippet", CursorColumns.getString(cursor, "snippet"));
			record.put("snippet_cs", Integer.valueOf(CursorColumns.getInt(cursor, "snippet_cs")));
			record.put("read", Integer.valueOf(CursorColumns.getInt(cursor, "read")));
			record.put("error", Integer.valueOf(CursorColumns.getInt(cursor, "error")));
			record.put("has_attachment", Integer.valueOf(CursorColumns.getInt(cursor, "has_attachment")));

			record.put("type", Integer.valueOf(CursorColumns.getInt(cursor, "type")));
			record.put("archived", Integer.valueOf(CursorColumns.getInt(cursor, "archived")));

			return record;
		}
	}

	/**
	 * Reads the canonical address table, keeping only each row's _id and address.
	 */
	public static class CanonicalAddressQuery
	{
		public static final Uri CANONICAL_ADDRESSES_URI = Uri.parse("content://mms-sms/canonical-addresses");

		public static final Uri CANONICAL_ADDRESS_URI = Uri.parse("content://mms-sms/canonical-address");

		/**
		 * Queries with a null projection, so all columns are fetched; returns null when there are
		 * no rows, and always closes the cursor.
		 */
		public List<ContentValues> queryAddresses(Context context) {
			List addresses = null;
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = null;
			try {
				cursor = resolver.query(CANONICAL_ADDRESSES_URI, null, null, null, null);
				if ((cursor != null) && (cursor.getCount() > 0)) {
					addresses = new ArrayList();
					if (cursor.moveToFirst()) {
						do {
							ContentValues address = readAddress(cursor);
							addresses.add(address);
						}
						while (cursor.moveToNext());
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			return addresses;
		}

		public ContentValues readAddress(Cursor cursor)
		{
			ContentValues record = new ContentValues();
			record.put("_id", Long.valueOf(CursorColumns.getLong(cursor, "_id")));
			record.put("address", CursorColumns.getString(cursor, "address"));
			return record;
		}
	}
}
