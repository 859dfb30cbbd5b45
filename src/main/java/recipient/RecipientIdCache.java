package recipient;

import android.net.Uri;

import app.cache.CacheBase;

import java.util.ArrayList;
import java.util.List;

import messages.ScheduledMessageDb;
import app.util.CollectionUtils;

/**
 * Singleton cache. It keeps the normalized addresses from ScheduledMessageDb and the ids of cached
 * addresses that match one of them.
 */
public class RecipientIdCache extends CacheBase {
    protected static RecipientIdCache instance;
    private final List<String> normalizedAddresses = new ArrayList<>();
    private List<Long> matchingIds = new ArrayList<>();

    RecipientIdCache() {
        addressesUri = Uri.parse("content://callerid_mmssms/canonical-addresses");
        addressUri = Uri.parse("content://callerid_mmssms/canonical-address");
    }

    // Recomputes the normalized addresses and the cached ids whose address matches one of them.
    private void rebuildCache() {
        // Both lists are cleared first so a rebuild replaces their contents instead of appending
        // to them.
        normalizedAddresses.clear();
        List<String> addresses = ScheduledMessageDb.getInstance().getAddresses();
        for (String address : addresses) {
            normalizedAddresses.add(CollectionUtils.normalize(address));
        }
        matchingIds.clear();
        // Must run after normalizedAddresses is refilled, because containsRecipient reads it.
        for (Long id : addressMap.keySet()) {
            String address = addressMap.get(id);
            if (containsRecipient(address)) {
                matchingIds.add(id);
            }
        }
    }

    public static RecipientIdCache getInstance() {
        if (instance == null) {
            instance = new RecipientIdCache();
        }
        return instance;
    }

    @Override
    public void load() {
        // The base update runs first so addressMap is current before the rebuild.
        super.load();
        rebuildCache();
    }

    /**
     * Returns at once. Each call starts a new thread.
     */
    public void initAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "LocalRecipientIdCache.init").start();
    }


    public boolean containsRecipient(String address) {
        boolean contains = false;
        address = CollectionUtils.normalize(address);
        // An exact match is tried first, then addressesMatch against each entry. An empty list
        // gives false.
        if (normalizedAddresses.contains(address)) {
            contains = true;
        } else {

            for (String existing : normalizedAddresses) {
                contains = matches(existing, address);
                if (contains) {
                    break;
                }
            }
        }
        return contains;
    }
}
