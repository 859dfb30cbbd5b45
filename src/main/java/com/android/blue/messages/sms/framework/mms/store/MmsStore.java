package com.android.blue.messages.sms.framework.mms.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.blue.messages.external.providers.local.LocalUris;

/**
 * Reads and writes the app's own message store. That store keeps the system's layout, so a
 * system uri (content://sms/..., content://mms/..., content://mms-sms/...) names the same path
 * there; a uri of the store itself is taken as it is.
 */
public class MmsStore {

    public static Uri localUri(Uri uri) {
        String authority = uri.getAuthority();
        Uri.Builder b = LocalUris.CONTENT_URI.buildUpon();
        if ("sms".equals(authority) || "mms".equals(authority)) {
            b.appendPath(authority);
        } else if (!"mms-sms".equals(authority)) {
            return uri;
        }
        for (String segment : uri.getPathSegments()) {
            b.appendPath(segment);
        }
        b.encodedQuery(uri.getEncodedQuery());
        return b.build();
    }

    public static Cursor query(Context context, ContentResolver resolver, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        return resolver.query(localUri(uri), projection, selection, selectionArgs, sortOrder);
    }

    public static Uri insert(Context context, ContentResolver resolver, Uri uri, ContentValues values) {
        return resolver.insert(localUri(uri), values);
    }

    public static int update(Context context, ContentResolver resolver, Uri uri, ContentValues values,
            String where, String[] selectionArgs) {
        return resolver.update(localUri(uri), values, where, selectionArgs);
    }

    public static int delete(Context context, ContentResolver resolver, Uri uri, String where,
            String[] selectionArgs) {
        if (uri == null) {
            return 0;
        }
        return resolver.delete(localUri(uri), where, selectionArgs);
    }
}
