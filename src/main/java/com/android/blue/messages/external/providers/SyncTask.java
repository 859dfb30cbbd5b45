package com.android.blue.messages.external.providers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One message store as a sync end: as a source it lists the messages the conditions pick
 * (condition_thread: colon-joined thread ids, condition_address, condition_time: newer than), as a
 * destination it adds the ones it does not hold yet (same address, date and body); thread ids are
 * the destination's own, found from the address.
 */
public abstract class SyncTask {

    public interface SyncSource {
        List<ContentValues> readMessages(Bundle conditions);
    }

    private static final String[] COLUMNS = {
            Telephony.Sms.ADDRESS, Telephony.Sms.BODY, Telephony.Sms.DATE, Telephony.Sms.DATE_SENT,
            Telephony.Sms.READ, Telephony.Sms.SEEN, Telephony.Sms.TYPE, Telephony.Sms.STATUS,
            Telephony.Sms.SUBJECT, Telephony.Sms.SERVICE_CENTER, Telephony.Sms.PROTOCOL, Telephony.Sms.LOCKED
    };

    protected final Context context;
    private SyncSource source;
    private Bundle conditions = new Bundle();

    protected SyncTask(Context context) {
        this.context = context;
    }

    /** The store's messages. */
    protected abstract Uri messagesUri();

    public boolean isReady() {
        return true;
    }

    public void setSource(SyncSource source) {
        this.source = source;
    }

    public void setConditions(Bundle conditions) {
        this.conditions = conditions == null ? new Bundle() : conditions;
    }

    protected Cursor query(String[] projection, String selection, String[] args) {
        return context.getContentResolver().query(messagesUri(), projection, selection, args, null);
    }

    protected void insert(ContentValues values) {
        context.getContentResolver().insert(messagesUri(), values);
    }

    public void sync() {
        for (ContentValues row : source.readMessages(conditions)) {
            if (!contains(row)) {
                insert(row);
            }
        }
    }

    public void close() {
    }

    private boolean contains(ContentValues row) {
        Cursor c = query(new String[]{Telephony.Sms._ID},
                Telephony.Sms.ADDRESS + " = ? AND " + Telephony.Sms.DATE + " = ? AND " + Telephony.Sms.BODY + " = ?",
                new String[]{row.getAsString(Telephony.Sms.ADDRESS), row.getAsString(Telephony.Sms.DATE),
                        row.getAsString(Telephony.Sms.BODY)});
        if (c == null) {
            return false;
        }
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public List<ContentValues> readMessages(Bundle conditions) {
        List<String> where = new ArrayList<>();
        List<String> args = new ArrayList<>();
        String threads = conditions.getString("condition_thread");
        if (!TextUtils.isEmpty(threads)) {
            List<String> marks = new ArrayList<>();
            for (String id : threads.split(":")) {
                if (!TextUtils.isEmpty(id)) {
                    marks.add("?");
                    args.add(id);
                }
            }
            where.add(Telephony.Sms.THREAD_ID + " IN (" + TextUtils.join(",", marks) + ")");
        }
        String address = conditions.getString("condition_address");
        if (!TextUtils.isEmpty(address)) {
            where.add(Telephony.Sms.ADDRESS + " = ?");
            args.add(address);
        }
        long time = conditions.getLong("condition_time", 0);
        if (time > 0) {
            where.add(Telephony.Sms.DATE + " > ?");
            args.add(String.valueOf(time));
        }
        List<ContentValues> rows = new ArrayList<>();
        Cursor c = query(COLUMNS, where.isEmpty() ? null : TextUtils.join(" AND ", where),
                args.toArray(new String[0]));
        if (c == null) {
            return rows;
        }
        try {
            while (c.moveToNext()) {
                ContentValues v = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, v);
                rows.add(v);
            }
        } finally {
            c.close();
        }
        return rows;
    }
}
