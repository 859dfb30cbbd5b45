package com.android.blue.messages.sms.ui;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.Collection;

import app.util2.Logger2;

/**
 * Read-report step before threads are deleted: unread MMS that asked for a read report get the
 * given read status (0x81, "deleted without being read"), then the callback runs on the main
 * thread.
 */
public class AnimatableValueParser {
    private static final Uri MMS_INBOX = Uri.parse("content://mms/inbox");

    public static void deleteWithCallback(final Context context, final Collection<Long> threadIds, final int status,
                                          final Runnable callback, int subId) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder where = new StringBuilder("read = 0 AND rr = 128");
                if (threadIds != null) {
                    where.append(" AND thread_id IN (");
                    int i = 0;
                    for (Long id : threadIds) {
                        where.append(i++ == 0 ? "?" : ",?");
                    }
                    where.append(")");
                }
                String[] args = null;
                if (threadIds != null) {
                    args = new String[threadIds.size()];
                    int i = 0;
                    for (Long id : threadIds) {
                        args[i++] = String.valueOf(id);
                    }
                }
                ContentValues values = new ContentValues(1);
                values.put("read_status", status);
                try {
                    context.getContentResolver().update(MMS_INBOX, values, where.toString(), args);
                } catch (RuntimeException e) {
                    Logger2.warn("ReadReport", "read status not stored: " + e.getMessage());
                }
                main.post(callback);
            }
        }, "ReadReport").start();
    }
}
