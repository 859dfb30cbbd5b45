package com.android.blue.messages.sms.data.threads;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.android.blue.messages.external.providers.local.LocalUris;

/** Thread ids of the app's own store, by recipient; the thread is made when it does not exist. */
public class ThreadIds {

    public static long getThreadId(Context context, String address) {
        Uri uri = Uri.withAppendedPath(LocalUris.CONTENT_URI, "threadID").buildUpon()
                .appendQueryParameter("recipient", address == null ? "" : address).build();
        Cursor c = context.getContentResolver().query(uri, new String[]{"_id"}, null, null, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }
}
