package recipient;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Collection;

import app.cache.CacheBase;
import app.recipient.StoreV2;
import cache.MessageStore;
import com.android.blue.messages.sms.data.ContactList;

/**
 * The conversation store over the app's own provider (authority callerid_mmssms), the same
 * thread logic as the system store.
 */
public class StoreV1 {
    private static final StoreV2.Impl IMPL = new StoreV2.Impl("callerid_mmssms", 1) {
        @Override
        protected CacheBase addressCache() {
            return RecipientIdCache.getInstance();
        }
    };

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
}
