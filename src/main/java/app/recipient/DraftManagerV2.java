package app.recipient;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashSet;

import app.cache.DraftCache;

/**
 * The set of threads that hold a draft in the system provider, rebuilt on a background thread;
 * listeners hear of each thread that gains or loses its draft.
 */
public class DraftManagerV2 extends DraftCache {
    private static DraftManagerV2 instance;
    private static Context appContext;

    private final Uri draftUri;
    private final Object lock = new Object();
    private HashSet<Long> draftThreads = new HashSet<>();
    private final HashSet<DraftListener> listeners = new HashSet<>();
    private boolean enabled = true;
    private volatile boolean rebuilding;

    protected DraftManagerV2(Uri draftUri) {
        this.draftUri = draftUri;
    }

    public static DraftManagerV2 getInstance() {
        if (instance == null) {
            instance = new DraftManagerV2(Uri.parse("content://mms-sms/draft"));
        }
        return instance;
    }

    /** Drops the cached set and rebuilds it for the given context. */
    public static void destroy(Context context) {
        appContext = context.getApplicationContext();
        instance = null;
        getInstance().reload();
    }

    protected static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void reload() {
        if (appContext == null) {
            return;
        }
        rebuilding = true;
        Thread t = new Thread(this::rebuild, "DraftCache.rebuild");
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    private void rebuild() {
        HashSet<Long> fresh = new HashSet<>();
        Cursor c = null;
        try {
            c = appContext.getContentResolver().query(draftUri, new String[]{"thread_id"}, null, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    fresh.add(c.getLong(0));
                }
            }
        } catch (RuntimeException e) {
            logDebug("rebuild failed %s", e.getMessage());
            rebuilding = false;
            return;
        } finally {
            if (c != null) {
                c.close();
            }
        }
        HashSet<Long> old;
        synchronized (lock) {
            old = draftThreads;
            draftThreads = fresh;
        }
        rebuilding = false;
        HashSet<DraftListener> copy;
        synchronized (listeners) {
            copy = new HashSet<>(listeners);
        }
        for (DraftListener l : copy) {
            for (Long id : fresh) {
                if (!old.contains(id)) {
                    l.onDraftChanged(id, true);
                }
            }
            for (Long id : old) {
                if (!fresh.contains(id)) {
                    l.onDraftChanged(id, false);
                }
            }
        }
    }

    /** True while a rebuild runs, so callers that delete threads wait for drafts being saved. */
    @Override
    public boolean hasDrafts() {
        return rebuilding;
    }

    @Override
    public boolean hasDraft(long threadId) {
        if (!enabled) {
            return false;
        }
        synchronized (lock) {
            return draftThreads.contains(threadId);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void addListener(DraftListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DraftListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
