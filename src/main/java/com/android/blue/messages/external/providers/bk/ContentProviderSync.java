package com.android.blue.messages.external.providers.bk;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.android.blue.messages.external.providers.SyncTask;

/** The backup store, link_bk.db: the copy of the messages that a local backup packs up. */
public class ContentProviderSync extends SyncTask implements SyncTask.SyncSource {

    private final SQLiteOpenHelper helper;

    public ContentProviderSync(Context context) {
        super(context);
        helper = new SQLiteOpenHelper(context, "link_bk.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER,"
                        + "address TEXT, date INTEGER, date_sent INTEGER DEFAULT 0, protocol INTEGER,"
                        + "read INTEGER DEFAULT 0, status INTEGER DEFAULT -1, type INTEGER, subject TEXT,"
                        + "body TEXT, service_center TEXT, locked INTEGER DEFAULT 0, seen INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    protected Uri messagesUri() {
        return null;
    }

    @Override
    protected Cursor query(String[] projection, String selection, String[] args) {
        return helper.getReadableDatabase().query("sms", projection, selection, args, null, null, "date ASC");
    }

    @Override
    protected void insert(ContentValues values) {
        helper.getWritableDatabase().insert("sms", null, values);
    }

    @Override
    public void close() {
        helper.close();
    }
}
