package app.mms.pdu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.android.blue.messages.sms.framework.mms.MmsException;

import java.util.ArrayList;
import java.util.List;

import app.mms.holder.PduHolder;
import app.mms.pducache.PduStore;

/**
 * Reads stored multimedia messages (content://mms/ID and its parts under ID/part) and keeps what
 * it read in its store.
 */
public class PduProvider {

    private static PduProvider instance;

    protected final Context context;
    private final PduStore store;

    protected PduProvider(Context context, PduStore store) {
        this.context = context.getApplicationContext();
        this.store = store;
    }

    public static synchronized PduProvider getInstance(Context context) {
        if (instance == null) {
            instance = new PduProvider(context, PduStore.getInstance());
        }
        return instance;
    }

    public PduInfo load(Uri uri) throws MmsException {
        synchronized (store) {
            store.setUpdating(uri, true);
        }
        PduInfo info = null;
        try {
            ContentValues headers = readRow(uri);
            if (headers == null) {
                throw new MmsException("no message at " + uri);
            }
            List<ContentValues> parts = new ArrayList<>();
            Cursor c = context.getContentResolver().query(Uri.withAppendedPath(uri, "part"),
                    null, null, null, null);
            if (c != null) {
                try {
                    while (c.moveToNext()) {
                        ContentValues part = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(c, part);
                        parts.add(part);
                    }
                } finally {
                    c.close();
                }
            }
            info = new TelephonyInfo(uri, headers, parts);
            return info;
        } finally {
            synchronized (store) {
                if (info != null) {
                    store.put(uri, new PduHolder(info));
                }
                store.setUpdating(uri, false);
            }
        }
    }

    private ContentValues readRow(Uri uri) {
        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues v = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(c, v);
            return v;
        } finally {
            c.close();
        }
    }
}
