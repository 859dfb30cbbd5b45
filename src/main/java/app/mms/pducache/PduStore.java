package app.mms.pducache;

import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.mms.holder.PduHolder;

/**
 * The loaded multimedia messages of the system store, by uri; a uri being loaded is marked as
 * updating until its entry is in. Callers hold this object's lock.
 */
public class PduStore {

    private static PduStore instance;

    private final Map<Uri, PduHolder> entries = new HashMap<>();
    private final Set<Uri> updating = new HashSet<>();

    public static synchronized PduStore getInstance() {
        if (instance == null) {
            instance = new PduStore();
        }
        return instance;
    }

    public boolean isUpdating(Uri uri) {
        return updating.contains(uri);
    }

    public void setUpdating(Uri uri, boolean value) {
        if (value) {
            updating.add(uri);
        } else {
            updating.remove(uri);
        }
    }

    public PduHolder get(Uri uri) {
        return entries.get(uri);
    }

    public void put(Uri uri, PduHolder holder) {
        entries.put(uri, holder);
    }

    public void purge(Uri uri) {
        entries.remove(uri);
        updating.remove(uri);
    }

    public void purgeAll() {
        entries.clear();
        updating.clear();
    }
}
