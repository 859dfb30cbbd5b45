package app.mms.partcache;

import app.mms.pducache.PduStore;

/** The loaded multimedia messages of the app's own store. */
public class PartStore extends PduStore {

    private static PartStore instance;

    public static synchronized PartStore getInstance() {
        if (instance == null) {
            instance = new PartStore();
        }
        return instance;
    }
}
