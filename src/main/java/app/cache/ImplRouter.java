/*
 * Static router for store operations: every method takes a gid and passes its other arguments
 * unchanged to StoreV1 when gid is 1 and to StoreV2 otherwise, returning that store's result where
 * there is one. It keeps no state, so any call-order rules come from the store classes. resetAll
 * is the only method that touches both stores in one call.
 */
package app.cache;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Collection;

import cache.MessageStore;
import com.android.blue.messages.sms.data.ContactList;
import recipient.StoreV1;
import app.recipient.StoreV2;

/**
 * 存储层统一路由，version 为 1 时分发到 V1 实现，否则分发到 V2 实现
 */
public class ImplRouter {

    /**
     * version goes through to the store untouched; only gid decides which store receives the call.
     */
    public static void applyState(MessageStore.QueryHandler entity, int version, int gid) {
        if (gid == 1) {
            StoreV1.applyState(entity, version);
        } else {
            StoreV2.applyState(entity, version);
        }
    }

    public static MessageStore openStore(Context context, int gid) {
        // Any gid other than 1, including 0 or negative values, routes to StoreV2, and the same
        // holds for every method below.
        return gid == 1 ? StoreV1.openStore(context) : StoreV2.openStore(context);
    }

    public static MessageStore openStoreFromCursor(Context context, Cursor cursor, int gid) {
        return gid == 1 ? StoreV1.openStoreFromCursor(context, cursor) : StoreV2.openStoreFromCursor(context, cursor);
    }

    public static MessageStore openStoreById(Context context, long messageStoreId, boolean isPhoneNumber, int gid) {
        return gid == 1 ? StoreV1.openStoreById(context, messageStoreId, isPhoneNumber)
                        : StoreV2.openStoreById(context, messageStoreId, isPhoneNumber);
    }

    public static MessageStore openStoreByUri(Context context, Uri uri, boolean showToast, int gid) {
        return gid == 1 ? StoreV1.openStoreByUri(context, uri, showToast)
                        : StoreV2.openStoreByUri(context, uri, showToast);
    }

    public static MessageStore openStoreByKey(Context context, ContactList dupKey, boolean withDbId, int gid) {
        return gid == 1 ? StoreV1.openStoreByKey(context, dupKey, withDbId)
                        : StoreV2.openStoreByKey(context, dupKey, withDbId);
    }

    /**
     * storeId is forwarded as is; no range check happens here.
     */
    public static Uri buildUri(long storeId, int gid) {
        return gid == 1 ? StoreV1.buildUri(storeId) : StoreV2.buildUri(storeId);
    }

    public static void resetStore(Context context, int gid) {
        if (gid == 1) {
            StoreV1.resetStore(context);
        } else {
            StoreV2.resetStore(context);
        }
    }

    public static void resetAll(Context context) {
        // Passing 0 reaches StoreV2 through the else branch and 1 reaches StoreV1, so V2 is reset
        // first and then V1.
        resetStore(context, 0);
        resetStore(context, 1);
    }

    public static boolean isReady(int gid) {
        // Readiness is asked of the selected store only; a true result for one gid says nothing
        // about the other store.
        return gid == 1 ? StoreV1.isReady() : StoreV2.isReady();
    }

    public static void initStore(Context context, int gid) {
        if (gid == 1) {
            StoreV1.initStore(context);
        } else {
            StoreV2.initStore(context);
        }
    }

    /**
     * sentTimes and showToast reach the selected store unchanged; storeId is an int here, whereas
     * buildUri and queryName take a long.
     */
    public static void updateItems(MessageStore.QueryHandler editor,
                                    int storeId, boolean showToast,
                                    Collection<Long> sentTimes, int gid) {
        if (gid == 1) {
            StoreV1.updateItems(editor, storeId, showToast, sentTimes);
        } else {
            StoreV2.updateItems(editor, storeId, showToast, sentTimes);
        }
    }

    public static void updateItem(MessageStore.QueryHandler editor, int storeId, boolean showToast, int gid) {
        if (gid == 1) {
            StoreV1.updateItem(editor, storeId, showToast);
        } else {
            StoreV2.updateItem(editor, storeId, showToast);
        }
    }

    /**
     * The messageIds collection is passed by reference to the chosen store, not copied in this
     * method.
     */
    public static void removeItems(MessageStore.QueryHandler item,
                                    Collection<Long> messageIds,
                                    int storeId, int gid) {
        if (gid == 1) {
            StoreV1.removeItems(item, messageIds, storeId);
        } else {
            StoreV2.removeItems(item, messageIds, storeId);
        }
    }

    public static String queryName(Context context, long storeId, String messageId, int gid) {
        // messageId is a String while storeId is a long; both go to the chosen store unchanged.
        return gid == 1 ? StoreV1.queryName(context, storeId, messageId)
                        : StoreV2.queryName(context, storeId, messageId);
    }
}
