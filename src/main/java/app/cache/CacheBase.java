package app.cache;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Canonical-address cache of a messaging provider: maps the ids found in a thread's
 * recipient_ids column to the addresses they stand for. Subclasses set addressesUri (all rows)
 * and addressUri (one row by id).
 */
public abstract class CacheBase {
    private static Context context;

    protected Uri addressesUri;
    protected Uri addressUri;
    protected final Map<Long, String> addressMap = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /** Reads every canonical address of the provider into addressMap. */
    public void load() {
        if (context == null) {
            return;
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(addressesUri, null, null, null, null);
            if (c == null) {
                return;
            }
            Map<Long, String> fresh = new HashMap<>();
            int idIdx = c.getColumnIndex("_id");
            int addrIdx = c.getColumnIndex("address");
            while (c.moveToNext()) {
                fresh.put(c.getLong(idIdx), c.getString(addrIdx));
            }
            synchronized (addressMap) {
                addressMap.clear();
                addressMap.putAll(fresh);
            }
        } catch (RuntimeException e) {
            app.util2.Logger2.error("CacheBase", "load failed " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Addresses for the space-separated ids of a recipient_ids column, looked up one by one when not cached. */
    public List<String> getAddresses(String spaceSepIds) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(spaceSepIds)) {
            return result;
        }
        for (String token : spaceSepIds.trim().split(" +")) {
            long id;
            try {
                id = Long.parseLong(token);
            } catch (NumberFormatException e) {
                continue;
            }
            String address;
            synchronized (addressMap) {
                address = addressMap.get(id);
            }
            if (address == null) {
                address = queryAddress(id);
            }
            if (!TextUtils.isEmpty(address)) {
                result.add(address);
            }
        }
        return result;
    }

    private String queryAddress(long id) {
        if (context == null) {
            return null;
        }
        ContentResolver cr = context.getContentResolver();
        Cursor c = null;
        try {
            c = cr.query(ContentUris.withAppendedId(addressUri, id), null, null, null, null);
            if (c != null && c.moveToFirst()) {
                String address = c.getString(c.getColumnIndexOrThrow("address"));
                synchronized (addressMap) {
                    addressMap.put(id, address);
                }
                return address;
            }
        } catch (RuntimeException e) {
            app.util2.Logger2.error("CacheBase", "address query failed " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /** Two numbers match when the platform compares them as the same phone number. */
    protected boolean matches(String a, String b) {
        if (a == null || b == null) {
            return false;
        }
        return PhoneNumberUtils.compare(a, b);
    }
}
