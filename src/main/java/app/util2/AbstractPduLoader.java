package app.util2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Base of the background loaders: a small thread pool that runs the loads, a main-thread handler
 * that delivers results, the uris being loaded and the callbacks waiting for each uri.
 */
public abstract class AbstractPduLoader {

    private static final int MAX_THREADS = 2;

    protected final Set<Uri> pendingUris = new HashSet<>();
    protected final Map<Uri, Set<ResultCallback>> callbacks = new HashMap<>();
    protected final Executor executor;
    protected final Handler handler;

    protected AbstractPduLoader(Context context) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(MAX_THREADS, MAX_THREADS, 5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, getLogTag() + "-loader");
                    thread.setPriority(Thread.MIN_PRIORITY);
                    return thread;
                });
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Registers callback for uri; returns false when it was already registered.
     */
    public boolean addCallback(Uri uri, ResultCallback callback) {
        Set<ResultCallback> set = callbacks.get(uri);
        if (set == null) {
            set = new HashSet<>();
            callbacks.put(uri, set);
        }
        return set.add(callback);
    }

    /**
     * Drops callback from every uri it waits for.
     */
    public void removeCallback(ResultCallback callback) {
        Iterator<Map.Entry<Uri, Set<ResultCallback>>> it = callbacks.entrySet().iterator();
        while (it.hasNext()) {
            Set<ResultCallback> set = it.next().getValue();
            set.remove(callback);
            if (set.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * A copy to iterate while callbacks may change the set.
     */
    public static <T> List<T> snapshot(Set<T> source) {
        return new ArrayList<>(source);
    }

    /**
     * Drops what the loader holds in memory.
     */
    public void onCleanup() {
    }

    public void onLowMemory() {
        onCleanup();
    }

    public abstract String getLogTag();
}
