/*
 * Loads message PDU info, and optionally a parsed Pdu body, for a URI. A request is answered at
 * once from the shared stores and an in-memory cache when they hold enough; otherwise a
 * PduLoadTask runs on the executor. loadPdu records each caller's callback for the URI and marks
 * the URI pending, so only one task runs per URI at a time. The task posts its result to the
 * handler thread, which calls every registered callback, caches the body, and clears that URI's
 * callbacks and pending mark. URIs for which UriRouter.matchesLocal returns 1 use the part store
 * and provider; all others use the pdu store and provider.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import app.cache.UriRouter;
import app.mms.holder.PduHolder;
import app.mms.model.Pdu;
import app.mms.partcache.PartStore;
import app.mms.pdu.PartProvider;
import app.mms.pdu.PduInfo;
import app.mms.pdu.PduProvider;
import app.mms.pdu.TelephonyInfo;
import app.mms.pducache.PduStore;
import com.android.blue.messages.sms.framework.mms.MmsException;

import java.util.Set;

public class PreferenceStore extends AbstractPduLoader {

    /**
     * Static and shared by all instances; every constructor reassigns them from getInstance, and
     * every access is synchronized on the store object.
     */
    private static PduStore pduStore;
    private static PartStore partStore;

    private final Context context;
    private final PduProvider pduProvider;
    private final PartProvider partProvider;

    /**
     * Soft-reference LRU cache of parsed bodies holding at most 16 entries, so the garbage
     * collector may also clear a value and get can return null for a key that was put.
     */
    private final SoftLruCache<Uri, Pdu> memoryCache = new SoftLruCache<>(8, 16, 0.75f,
            false /* strongReferences */);

    public static class LoadResult {

        public final PduInfo info;
        public final Pdu pdu;

        public LoadResult(final PduInfo info, final Pdu pdu) {
            this.info = info;
            this.pdu = pdu;
        }
    }

    public class PduLoadTask implements Runnable {

        private final Uri uri;
        private final boolean loadMetadata;

        public PduLoadTask(final Uri uri, final boolean loadMetadata) {
            // Calling getClass throws NullPointerException at once if uri is null, instead of
            // failing later on a worker thread.
            uri.getClass();
            this.uri = uri;
            this.loadMetadata = loadMetadata;
        }

        @Override
        public void run() {
            Pdu pdu = null;
            PduInfo info = null;
            Throwable failure = null;
            try {
                final PduProvider provider;
                final Uri contentUri;
                // Both branches keep the URI unchanged; only the provider differs.
                if (UriRouter.matchesLocal(uri) == 1) {
                    provider = partProvider;
                    contentUri = uri;
                } else {
                    provider = pduProvider;
                    contentUri = uri;
                }

                info = provider.load(contentUri);
                // The body is parsed only when metadata was requested. The info is cast to
                // TelephonyInfo, and any other type throws ClassCastException, which the
                // RuntimeException handler catches.
                if (info != null && this.loadMetadata) {
                    pdu = Pdu.createFromBody(context, ((TelephonyInfo) info).getBody());
                }
            } catch (final RuntimeException e) {
                failure = e;
                Logger2.error(PreferenceStore.this.getLogTag(), "RuntimeException loading uri: " + uri,
                        failure);
            } catch (final MmsException e) {
                failure = e;
                Logger2.error(PreferenceStore.this.getLogTag(), "MmsException loading uri: " + uri,
                        failure);
            }
            final PduInfo resultInfo = info;
            final Pdu resultPdu = pdu;
            final Throwable resultFailure = failure;

            // Callbacks, the cache and pendingUris are updated on the handler's thread, not on the
            // executor thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Set<ResultCallback> callbacks = PreferenceStore.this.callbacks.get(uri);
                    if (callbacks != null) {
                        for (final ResultCallback callback : snapshot(callbacks)) {
                            if (Logger2.isLoggable(getLogTag(), Log.DEBUG)) {
                                Logger2.verbose(getLogTag(), "Invoking pdu callback "
                                        + callback);
                            }
                            callback.onResult(new LoadResult(resultInfo, resultPdu),
                                    resultFailure);
                        }
                    }

                    // Only non-null bodies are cached, so an info-only load leaves the cache
                    // unchanged.
                    if (resultPdu != null) {
                        memoryCache.put(uri, resultPdu);
                    }

                    // Clearing both here means the next loadPdu for this URI either finds the
                    // result in a store or the cache, or starts a fresh task.
                    PreferenceStore.this.callbacks.remove(uri);
                    pendingUris.remove(uri);
                    if (Logger2.isLoggable(getLogTag(), Log.DEBUG)) {
                        Logger2.verbose(getLogTag(), "Pdu task for " + uri + "exiting; "
                                + pendingUris.size() + " remain");
                    }
                }
            });
        }
    }

    public PreferenceStore(final Context context) {
        super(context);
        this.context = context;

        pduStore = PduStore.getInstance();
        this.pduProvider = PduProvider.getInstance(context);

        partStore = PartStore.getInstance();
        this.partProvider = PartProvider.getPartInstance(context);
    }

    @Override
    public void onCleanup() {
        super.onCleanup();
        synchronized (pduStore) {
            pduStore.purgeAll();
        }
        synchronized (partStore) {
            partStore.purgeAll();
        }
        memoryCache.clear();
    }

    @Override
    public String getLogTag() {
        return "Mms";
    }

    /**
     * Example: with loadPdu false and a store holder that has info, haveResult is true, so the
     * callback runs synchronously on the caller's thread and a CompletedLoadRequest is returned.
     * With loadPdu true and a cache miss, pduSatisfied is false, so a task starts unless one is
     * already pending.
     */
    public LoadRequest loadPdu(final Uri uri, final boolean loadPdu,
                               final ResultCallback<LoadResult> callback) {
        uri.getClass();
        PduHolder holder = null;
        if (UriRouter.matchesLocal(uri) == 1) {
            synchronized (partStore) {
                // A holder whose store entry is being updated is treated as absent, which forces a
                // load instead of returning it.
                if (!partStore.isUpdating(uri)) {
                    holder = partStore.get(uri);
                }
            }
        } else {
            synchronized (pduStore) {
                if (!pduStore.isUpdating(uri)) {
                    holder = pduStore.get(uri);
                }
            }
        }

        Pdu pdu = null;
        if (loadPdu) {
            pdu = memoryCache.get(uri);
        }
        final boolean pduSatisfied = !loadPdu || pdu != null;

        final boolean holderSatisfied = holder != null && holder.getInfo() != null;
        // When the URI is already pending, the callback only joins the running task's set. That
        // task loads with its own loadMetadata flag, so a callback that joins a task started
        // without the body receives a null pdu.
        final boolean pending = pendingUris.contains(uri);
        final boolean haveResult = holderSatisfied && pduSatisfied;
        final boolean startTask = !haveResult && !pending;
        final boolean hasCallback = callback != null;
        if (haveResult) {
            if (hasCallback) {
                callback.onResult(new LoadResult(holder.getInfo(), pdu), null);
            }
            return new CompletedLoadRequest();
        }

        // Now we need to set up a pending task
        if (hasCallback) {
            addCallback(uri, callback);
        }
        if (startTask) {
            pendingUris.add(uri);
            final Runnable task = new PduLoadTask(uri, loadPdu);
            executor.execute(task);

        }

        // Nothing in this class sets done; only callers change it through setDone. cancelLoad
        // removes the callback and purges the URI from both stores and the cache, but it does not
        // stop a task that is already running.
        return new LoadRequest() {
            private boolean done;

            @Override
            public void cancelLoad(final Uri uri) {
                removeCallback(callback);
                removePdu(uri);
            }

            @Override
            public boolean isDone() {
                return done;
            }

            @Override
            public void setDone(final boolean value) {
                done = value;
            }
        };
    }

    /**
     * A null URI is ignored. For any other URI, both stores are purged whatever kind the URI is,
     * along with the memory cache.
     */
    public void removePdu(final Uri pduUri) {
        if (Logger2.isLoggable(getLogTag(), Log.DEBUG)) {
            Logger2.verbose(getLogTag(), "removePdu: " + pduUri);
        }
        if (pduUri != null) {
            synchronized (pduStore) {
                pduStore.purge(pduUri);
            }
            synchronized (partStore) {
                partStore.purge(pduUri);
            }
            memoryCache.remove(pduUri);
        }
    }
}
