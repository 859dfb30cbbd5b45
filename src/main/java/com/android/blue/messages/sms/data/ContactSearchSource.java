package com.android.blue.messages.sms.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A searchable source of recipients in the phone's contacts: each hit is an address and the name
 * it belongs to.
 */
public abstract class ContactSearchSource {
    private static Context context;

    public static class Entry {
        public final String number;
        public final String name;

        public Entry(String number, String name) {
            this.number = number;
            this.name = name;
        }
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** The filter URI for the keyword, answering columns address and name. */
    protected abstract Uri filterUri(String keyword);

    protected abstract String addressColumn();

    protected abstract String nameColumn();

    public Iterable<Entry> search(String keyword) {
        List<Entry> result = new ArrayList<>();
        if (context == null || keyword == null) {
            return result;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(filterUri(keyword),
                    new String[]{addressColumn(), nameColumn()}, null, null, null);
            while (c != null && c.moveToNext()) {
                result.add(new Entry(c.getString(0), c.getString(1)));
            }
        } catch (RuntimeException e) {
            app.util2.Logger2.error("ContactSearch", "search failed " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
