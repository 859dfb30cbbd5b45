package com.android.blue.messages.external.db.localmsg;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own message store (the private box), authority callerid_mmssms, in link.db. It keeps
 * the layout of the system store: messages under /sms (by box), threads under /conversations,
 * recipients under /canonical-addresses, thread ids by recipients under /threadID; each change to
 * a message brings its thread's date, count, snippet and read state up to date.
 */
public class LocalMsgProvider extends ContentProvider {

    public static final String AUTHORITY = "callerid_mmssms";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private static final String[] BOXES = {"", "inbox", "sent", "draft", "outbox", "failed", "queued"};

    private SQLiteOpenHelper helper;

    /** The file this store lives in. */
    protected String databaseName() {
        return "link.db";
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), databaseName(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "date INTEGER DEFAULT 0, message_count INTEGER DEFAULT 0, recipient_ids TEXT,"
                        + "snippet TEXT, snippet_cs INTEGER DEFAULT 0, read INTEGER DEFAULT 1,"
                        + "archived INTEGER DEFAULT 0, type INTEGER DEFAULT 0, error INTEGER DEFAULT 0,"
                        + "has_attachment INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT)");
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + "address TEXT, person INTEGER, date INTEGER, date_sent INTEGER DEFAULT 0,"
                        + "protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER,"
                        + "reply_path_present INTEGER, subject TEXT, body TEXT, service_center TEXT,"
                        + "locked INTEGER DEFAULT 0, sub_id INTEGER DEFAULT -1, error_code INTEGER DEFAULT 0,"
                        + "creator TEXT, seen INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /** Path segments without the leading "sms" of a /sms/... uri, or of a bare sms authority. */
    private List<String> smsSegments(Uri uri) {
        List<String> seg = uri.getPathSegments();
        if (!seg.isEmpty() && "sms".equals(seg.get(0))) {
            return seg.subList(1, seg.size());
        }
        if ("sms".equals(uri.getAuthority())) {
            return seg;
        }
        return null;
    }

    private static int boxType(String name) {
        for (int i = 1; i < BOXES.length; i++) {
            if (BOXES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private static String and(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }
        return TextUtils.isEmpty(b) ? a : "(" + a + ") AND (" + b + ")";
    }

    private static String[] args(String[] a, String... more) {
        List<String> all = new ArrayList<>();
        if (a != null) {
            Collections.addAll(all, a);
        }
        Collections.addAll(all, more);
        return all.toArray(new String[0]);
    }

    /** Selection (with args) of the sms rows a /sms uri names. */
    private String[] smsWhere(List<String> seg, String selection, String[] selectionArgs, List<String[]> outArgs) {
        String where = selection;
        String[] a = selectionArgs;
        for (String s : seg) {
            int type = boxType(s);
            if (type > 0) {
                where = and(where, "type = ?");
                a = args(a, String.valueOf(type));
            } else if (TextUtils.isDigitsOnly(s) && !s.isEmpty()) {
                where = and(where, "_id = ?");
                a = args(a, s);
            }
        }
        outArgs.add(a);
        return new String[]{where};
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> sms = smsSegments(uri);
        List<String> seg = uri.getPathSegments();
        String first = seg.isEmpty() ? "" : seg.get(0);
        Cursor c;
        if (sms != null) {
            List<String[]> a = new ArrayList<>();
            String where = smsWhere(sms, selection, selectionArgs, a)[0];
            c = db().query("sms", projection, where, a.get(0), null, null, sortOrder == null ? "date DESC" : sortOrder);
        } else if ("draft".equals(first)) {
            c = db().query("sms", projection, and(selection, "type = 3"), selectionArgs, null, null, sortOrder);
        } else if ("conversations".equals(first)) {
            if (seg.size() > 1 && TextUtils.isDigitsOnly(seg.get(1))) {
                c = db().query("sms", projection, and(selection, "thread_id = ?"),
                        args(selectionArgs, seg.get(1)), null, null, sortOrder == null ? "date ASC" : sortOrder);
            } else {
                c = db().query("threads", projection, selection, selectionArgs, null, null,
                        sortOrder == null ? "date DESC" : sortOrder);
            }
        } else if ("threadID".equals(first)) {
            MatrixCursor m = new MatrixCursor(new String[]{"_id"});
            List<String> recipients = uri.getQueryParameters("recipient");
            if (!recipients.isEmpty()) {
                m.addRow(new Object[]{getOrCreateThreadId(recipients)});
            }
            c = m;
        } else if ("canonical-addresses".equals(first)) {
            c = db().query("canonical_addresses", projection, selection, selectionArgs, null, null, sortOrder);
        } else if ("canonical-address".equals(first) && seg.size() > 1) {
            c = db().query("canonical_addresses", projection, and(selection, "_id = ?"),
                    args(selectionArgs, seg.get(1)), null, null, sortOrder);
        } else if ("locked".equals(first)) {
            String where = and(selection, "locked = 1");
            String[] a = selectionArgs;
            if (seg.size() > 1) {
                where = and(where, "thread_id = ?");
                a = args(a, seg.get(1));
            }
            c = db().query("sms", new String[]{"_id"}, where, a, null, null, null);
        } else {
            return null;
        }
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /** The thread of exactly these recipients; made when it does not exist. */
    private long getOrCreateThreadId(List<String> recipients) {
        List<Long> ids = new ArrayList<>();
        for (String r : recipients) {
            ids.add(addressId(r));
        }
        Collections.sort(ids);
        String key = TextUtils.join(" ", ids);
        Cursor c = db().query("threads", new String[]{"_id"}, "recipient_ids = ?", new String[]{key}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("recipient_ids", key);
        v.put("date", System.currentTimeMillis());
        return db().insert("threads", null, v);
    }

    private long addressId(String address) {
        Cursor c = db().query("canonical_addresses", new String[]{"_id", "address"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                String known = c.getString(1);
                if (known.equals(address) || PhoneNumberUtils.compare(known, address)) {
                    return c.getLong(0);
                }
            }
        } finally {
            c.close();
        }
        ContentValues v = new ContentValues();
        v.put("address", address);
        return db().insert("canonical_addresses", null, v);
    }

    /** Brings the thread's summary up to date with its messages. */
    private void updateThread(long threadId) {
        Cursor c = db().rawQuery("SELECT COUNT(*), MAX(date), SUM(CASE WHEN read = 0 THEN 1 ELSE 0 END),"
                + " SUM(CASE WHEN type = 5 THEN 1 ELSE 0 END) FROM sms WHERE thread_id = ? AND type <> 3",
                new String[]{String.valueOf(threadId)});
        ContentValues v = new ContentValues();
        try {
            if (c.moveToFirst()) {
                v.put("message_count", c.getInt(0));
                if (!c.isNull(1)) {
                    v.put("date", c.getLong(1));
                }
                v.put("read", c.getInt(2) > 0 ? 0 : 1);
                v.put("error", c.getInt(3) > 0 ? 1 : 0);
            }
        } finally {
            c.close();
        }
        Cursor s = db().query("sms", new String[]{"body"}, "thread_id = ? AND type <> 3",
                new String[]{String.valueOf(threadId)}, null, null, "date DESC, _id DESC", "1");
        try {
            v.put("snippet", s.moveToFirst() ? s.getString(0) : "");
        } finally {
            s.close();
        }
        db().update("threads", v, "_id = ?", new String[]{String.valueOf(threadId)});
    }

    private List<Long> threadsOf(String where, String[] a) {
        List<Long> ids = new ArrayList<>();
        Cursor c = db().query(true, "sms", new String[]{"thread_id"}, where, a, null, null, null, null);
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        return ids;
    }

    private String authority = AUTHORITY;

    @Override
    public void attachInfo(Context context, android.content.pm.ProviderInfo info) {
        super.attachInfo(context, info);
        if (info != null && info.authority != null) {
            authority = info.authority.split(";")[0];
        }
    }

    private void notifyChange() {
        getContext().getContentResolver().notifyChange(Uri.parse("content://" + authority), null);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> sms = smsSegments(uri);
        List<String> seg = uri.getPathSegments();
        if (sms == null && !(seg.size() > 0 && "draft".equals(seg.get(0)))) {
            return null;
        }
        ContentValues v = new ContentValues(values);
        int type = sms == null ? 3 : (sms.isEmpty() ? -1 : boxType(sms.get(0)));
        if (type > 0) {
            v.put("type", type);
        }
        if (!v.containsKey("date")) {
            v.put("date", System.currentTimeMillis());
        }
        Long threadId = v.getAsLong("thread_id");
        if (threadId == null || threadId <= 0) {
            String address = v.getAsString("address");
            threadId = getOrCreateThreadId(Collections.singletonList(address == null ? "" : address));
            v.put("thread_id", threadId);
        }
        long id = db().insert("sms", null, v);
        if (id < 0) {
            return null;
        }
        updateThread(threadId);
        notifyChange();
        return ContentUris.withAppendedId(Uri.parse("content://" + authority + ("sms".equals(authority) ? "" : "/sms")), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        List<String> sms = smsSegments(uri);
        List<String> seg = uri.getPathSegments();
        String where;
        String[] a;
        if (sms != null) {
            List<String[]> out = new ArrayList<>();
            where = smsWhere(sms, selection, selectionArgs, out)[0];
            a = out.get(0);
        } else if (seg.size() > 1 && "conversations".equals(seg.get(0))) {
            where = and(selection, "thread_id = ?");
            a = args(selectionArgs, seg.get(1));
        } else {
            return 0;
        }
        List<Long> threads = threadsOf(where, a);
        int count = db().update("sms", values, where, a);
        threads.addAll(threadsOf(where, a));
        for (long t : threads) {
            updateThread(t);
        }
        if (count > 0) {
            notifyChange();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> sms = smsSegments(uri);
        List<String> seg = uri.getPathSegments();
        int count;
        if (sms != null) {
            List<String[]> out = new ArrayList<>();
            String where = smsWhere(sms, selection, selectionArgs, out)[0];
            List<Long> threads = threadsOf(where, out.get(0));
            count = db().delete("sms", where, out.get(0));
            for (long t : threads) {
                updateThread(t);
                db().delete("threads", "_id = ? AND _id NOT IN (SELECT DISTINCT thread_id FROM sms)",
                        new String[]{String.valueOf(t)});
            }
        } else if (!seg.isEmpty() && "conversations".equals(seg.get(0))) {
            if (seg.size() > 1 && "obsolete".equals(seg.get(1))) {
                count = db().delete("threads", "_id NOT IN (SELECT DISTINCT thread_id FROM sms)", null);
            } else if (seg.size() > 1) {
                count = db().delete("sms", and(selection, "thread_id = ?"), args(selectionArgs, seg.get(1)));
                updateThread(Long.parseLong(seg.get(1)));
                db().delete("threads", "_id = ? AND _id NOT IN (SELECT DISTINCT thread_id FROM sms)",
                        new String[]{seg.get(1)});
            } else {
                List<Long> threads = threadsOf(selection, selectionArgs);
                count = db().delete("sms", selection, selectionArgs);
                for (long t : threads) {
                    updateThread(t);
                }
                db().delete("threads", "_id NOT IN (SELECT DISTINCT thread_id FROM sms)", null);
            }
        } else {
            return 0;
        }
        notifyChange();
        return count;
    }

    /** Lets go of the open database (a restore is about to replace its file); the next request opens it anew. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        helper.close();
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
