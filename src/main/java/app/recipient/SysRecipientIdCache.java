/*
 * Keeps the ids of canonical addresses whose address belongs to a recipient of a scheduled
 * message. load runs the base class load on the canonical address URIs set in the constructor,
 * rebuilds the normalized recipient list from the scheduled message store, then reload filters the
 * address map's ids through containsAddress and publishes the result. initAsync runs load on a
 * background thread.
 */
package app.recipient;

import android.net.Uri;

import app.cache.CacheBase;
import app.util.CollectionUtils;

import messages.ScheduledMessageDb;

import java.util.ArrayList;
import java.util.List;

public class SysRecipientIdCache extends CacheBase {

    protected static SysRecipientIdCache instance;

    private final List<String> recipientNames = new ArrayList<String>();

    private List<Long> recipientIds = new ArrayList<>();

    SysRecipientIdCache() {
        addressesUri = Uri.parse("content://mms-sms/canonical-addresses");
        addressUri = Uri.parse("content://mms-sms/canonical-address");
    }

    private void reload() {
        recipientNames.clear();
        List<String> addresses = ScheduledMessageDb.getInstance().getRecipientAddresses();
        for (String address : addresses) {
            recipientNames.add(CollectionUtils.normalize(address));
        }

        // keep the ids whose address matches a scheduled recipient
        List<Long> ids = new ArrayList<>();
        for (Long key : addressMap.keySet()) {
            if (containsAddress(addressMap.get(key))) {
                ids.add(key);
            }
        }
        // Swapping the list under this object's lock, which getRecipientIds also holds, means
        // readers see the old or new list, never a half-built one.
        synchronized (this) {
            recipientIds = ids;
        }
    }

    public static SysRecipientIdCache getInstance() {
        if (instance == null) {
            instance = new SysRecipientIdCache();
        }
        return instance;
    }

    @Override
    public void load() {
        super.load();
        recipientNames.clear();
        List<String> addresses = ScheduledMessageDb.getInstance().getRecipientAddresses();
        for (String address : addresses) {
            recipientNames.add(CollectionUtils.normalize(address));
        }
        reload();
    }

    /**
     * Returns the current list, not a copy; the next load replaces it with a new list.
     */
    public synchronized List<Long> getRecipientIds() {
        return recipientIds;
    }

    public void initAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, "SysRecipientIdCache.init").start();
    }

    public boolean containsAddress(String address) {
        address = CollectionUtils.normalize(address);
        // An exact normalized match returns at once; otherwise each stored number is tried with
        // the inherited matches until one succeeds, giving false when none do or the list is
        // empty.
        if (recipientNames.contains(address)) {
            return true;
        }

        boolean result = false;
        for (String number : recipientNames) {
            result = matches(number, address);
            if (result) {
                break;
            }
        }
        return result;
    }
}
