package app.mms.pdu;

import android.content.Context;

import app.mms.partcache.PartStore;

/** Reads the multimedia messages of the app's own store, cached in the PartStore. */
public class PartProvider extends PduProvider {

    private static PartProvider instance;

    private PartProvider(Context context) {
        super(context, PartStore.getInstance());
    }

    public static synchronized PartProvider getLocalInstance(Context context) {
        if (instance == null) {
            instance = new PartProvider(context);
        }
        return instance;
    }

    public static PartProvider getPartInstance(Context context) {
        return getLocalInstance(context);
    }
}
