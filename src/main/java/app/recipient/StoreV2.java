package app.recipient;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.CacheBase;
import cache.MessageStore;
import com.android.blue.messages.sms.data.ContactList;

/**
 * The conversation store over the system mms-sms provider. The work is done by {@link Impl},
 * which StoreV1 reuses for the app's own provider.
 */
public class StoreV2 {
    private static final Impl IMPL = new Impl("mms-sms", 0) {
        @Override
        protected CacheBase addressCache() {
            return SysRecipientIdCache.getInstance();
        }
    };

    public static void startQueryThreads(MessageStore.QueryHandler handler, int token, String where) {
        IMPL.startQueryThreads(handler, token, where);
    }

    public static MessageStore createConversation(Context context, Cursor cursor) {
        return IMPL.openStoreFromCursor(context, cursor);
    }

    public static void applyState(MessageStore.QueryHandler handler, int token) {
        IMPL.applyState(handler, token);
    }

    public static MessageStore openStore(Context context) {
        return IMPL.openStore(context);
    }

    public static MessageStore openStoreFromCursor(Context context, Cursor cursor) {
        return IMPL.openStoreFromCursor(context, cursor);
    }

    public static MessageStore openStoreById(Context context, long threadId, boolean allowQuery) {
        return IMPL.openStoreById(context, threadId, allowQuery);
    }

    public static MessageStore openStoreByUri(Context context, Uri uri, boolean allowQuery) {
        return IMPL.openStoreByUri(context, uri, allowQuery);
    }

    public static MessageStore openStoreByKey(Context context, ContactList recipients, boolean allowQuery) {
        return IMPL.openStoreByKey(context, recipients, allowQuery);
    }

    public static Uri buildUri(long threadId) {
        return IMPL.buildUri(threadId);
    }

    public static void resetStore(Context context) {
        IMPL.resetStore(context);
    }

    public static boolean isReady() {
        return IMPL.isReady();
    }

    public static void initStore(Context context) {
        IMPL.initStore(context);
    }

    public static void updateItems(MessageStore.QueryHandler handler, int token, boolean deleteAll, Collection<Long> threadIds) {
        IMPL.updateItems(handler, token, deleteAll, threadIds);
    }

    public static void updateItem(MessageStore.QueryHandler handler, int token, boolean deleteAll) {
        IMPL.updateItem(handler, token, deleteAll);
    }

    public static void removeItems(MessageStore.QueryHandler handler, Collection<Long> threadIds, int token) {
        IMPL.removeItems(handler, threadIds, token);
    }

    public static String queryName(Context context, long threadId, String separator) {
        return IMPL.queryName(context, threadId, separator);
    }

    /**
     * Threads of one mms-sms style provider: the list query, the per-thread cache that keeps each
     * thread's selection flag across rebinds, and the asynchronous deletes.
     */
    public abstract static class Impl {
        public static final String[] THREADS_PROJECTION = {
                "_id", "date", "message_count", "recipient_ids", "snippet", "read", "error", "has_attachment"
        };
        private final Uri threadsUri;
        private final Uri simpleThreadsUri;
        private final Uri obsoleteUri;
        private final Uri lockedUri;
        private final Uri threadIdUri;
        private final int version;
        private final Map<Long, MessageStore> cache = new HashMap<>();
        private volatile boolean ready;

        protected Impl(String authority, int version) {
            this.version = version;
            threadsUri = Uri.parse("content://" + authority + "/conversations");
            simpleThreadsUri = threadsUri.buildUpon().appendQueryParameter("simple", "true").build();
            obsoleteUri = Uri.withAppendedPath(threadsUri, "obsolete");
            lockedUri = Uri.parse("content://" + authority + "/locked");
            threadIdUri = Uri.parse("content://" + authority + "/threadID");
        }

        /** The canonical-address cache that turns recipient ids into addresses. */
        protected abstract CacheBase addressCache();

        public void startQueryThreads(MessageStore.QueryHandler handler, int token, String where) {
            handler.cancelOperation(token);
            handler.startQuery(token, null, simpleThreadsUri, THREADS_PROJECTION, where, null, "date DESC");
        }

        /** Deletes threads that have no messages left. */
        public void applyState(MessageStore.QueryHandler handler, int token) {
            handler.startDelete(token, null, obsoleteUri, null, null);
        }

        public MessageStore openStore(Context context) {
            return new MessageStore(context, version);
        }

        public MessageStore openStoreFromCursor(Context context, Cursor cursor) {
            long threadId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            MessageStore store;
            synchronized (cache) {
                store = cache.get(threadId);
                if (store == null) {
                    store = new MessageStore(context, version);
                    cache.put(threadId, store);
                }
            }
            int idx = cursor.getColumnIndex("recipient_ids");
            List<String> addresses = addressCache().getAddresses(idx >= 0 ? cursor.getString(idx) : null);
            store.fillFromCursor(cursor, addresses);
            return store;
        }

        public MessageStore openStoreById(Context context, long threadId, boolean allowQuery) {
            synchronized (cache) {
                MessageStore store = cache.get(threadId);
                if (store != null || !allowQuery) {
                    return store;
                }
            }
            Cursor c = null;
            try {
                c = context.getContentResolver().query(simpleThreadsUri, THREADS_PROJECTION,
                        "_id=?", new String[]{String.valueOf(threadId)}, null);
                if (c != null && c.moveToFirst()) {
                    return openStoreFromCursor(context, c);
                }
            } catch (RuntimeException e) {
                app.util2.Logger2.error("StoreV2", "thread query failed " + e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return null;
        }

        public MessageStore openStoreByUri(Context context, Uri uri, boolean allowQuery) {
            if (uri == null) {
                return null;
            }
            try {
                return openStoreById(context, Long.parseLong(uri.getLastPathSegment()), allowQuery);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** The thread of exactly these recipients, created by the provider when it does not exist. */
        public MessageStore openStoreByKey(Context context, ContactList recipients, boolean allowQuery) {
            Uri.Builder b = threadIdUri.buildUpon();
            for (String number : recipients.getNumbers()) {
                b.appendQueryParameter("recipient", number);
            }
            Cursor c = null;
            try {
                c = context.getContentResolver().query(b.build(), new String[]{"_id"}, null, null, null);
                if (c != null && c.moveToFirst()) {
                    return openStoreById(context, c.getLong(0), allowQuery);
                }
            } catch (RuntimeException e) {
                app.util2.Logger2.error("StoreV2", "thread id query failed " + e.getMessage());
            } finally {
                if (c != null) {
                    c.close();
                }
            }
            return null;
        }

        public Uri buildUri(long threadId) {
            return ContentUris.withAppendedId(threadsUri, threadId);
        }

        public void resetStore(Context context) {
            synchronized (cache) {
                cache.clear();
            }
        }

        public boolean isReady() {
            return ready;
        }

        /** Loads the canonical addresses so rows bind without one query per recipient. */
        public void initStore(Context context) {
            new Thread(() -> {
                addressCache().load();
                ready = true;
            }, "StoreInit").start();
        }

        /**
         * Deletes each thread, cookie = its id. Without deleteAll, locked messages are kept.
         */
        public void updateItems(MessageStore.QueryHandler handler, int token, boolean deleteAll, Collection<Long> threadIds) {
            String selection = deleteAll ? null : "locked=0";
            for (long threadId : threadIds) {
                handler.startDelete(token, threadId, buildUri(threadId), selection, null);
            }
        }

        /** Deletes every thread, cookie -1. */
        public void updateItem(MessageStore.QueryHandler handler, int token, boolean deleteAll) {
            String selection = deleteAll ? null : "locked=0";
            handler.startDelete(token, -1L, threadsUri, selection, null);
        }

        /**
         * Asks whether the threads hold locked messages; the ids ride along as the cookie to the
         * delete that follows the answer.
         */
        public void removeItems(MessageStore.QueryHandler handler, Collection<Long> threadIds, int token) {
            handler.cancelOperation(token);
            Uri uri = lockedUri;
            if (threadIds != null && threadIds.size() == 1) {
                uri = ContentUris.withAppendedId(lockedUri, threadIds.iterator().next());
            }
            handler.startQuery(token, threadIds, uri, new String[]{"_id"}, null, null, null);
        }

        /** The names of the thread's recipients joined by the separator. */
        public String queryName(Context context, long threadId, String separator) {
            MessageStore store = openStoreById(context, threadId, true);
            if (store == null) {
                return null;
            }
            return TextUtils.join(separator == null ? ", " : separator, store.getRecipients());
        }
    }
}
