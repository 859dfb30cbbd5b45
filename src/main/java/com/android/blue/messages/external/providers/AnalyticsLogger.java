package com.android.blue.messages.external.providers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;

import com.android.blue.messages.external.providers.local.LocalUris;

import java.util.ArrayList;
import java.util.List;

/**
 * The sender addresses of threads (colon-joined thread ids), in the system store or in the app's
 * own (local) store.
 */
class AnalyticsLogger {

    static List<String> getMessageIds(Context context, String threadIds) {
        return addresses(context, Telephony.Sms.CONTENT_URI, threadIds);
    }

    static List<String> getLocalMessageIds(Context context, String threadIds) {
        return addresses(context, LocalUris.Messages.URI, threadIds);
    }

    private static List<String> addresses(Context context, Uri uri, String threadIds) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(threadIds)) {
            return result;
        }
        for (String id : threadIds.split(":")) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            Cursor c = context.getContentResolver().query(uri, new String[]{Telephony.Sms.ADDRESS},
                    Telephony.Sms.THREAD_ID + " = ?", new String[]{id}, null);
            if (c == null) {
                continue;
            }
            try {
                while (c.moveToNext()) {
                    String address = c.getString(0);
                    if (!TextUtils.isEmpty(address) && !result.contains(address)) {
                        result.add(address);
                    }
                }
            } finally {
                c.close();
            }
        }
        return result;
    }
}
