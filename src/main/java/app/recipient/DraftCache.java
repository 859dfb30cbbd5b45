package app.recipient;

import android.content.Context;

import app.cache.ScheduleCache;
import app.cache.ScheduleInfo;
import app.util2.Logger2;

import messages.ScheduledMessageDb;

import java.util.HashSet;
import java.util.List;

/**
 * Tracks thread ids that have a schedule and tells listeners when one changes. threadIds and
 * scheduledIds are guarded by threadLock, listeners by listenerLock.
 */
public class DraftCache extends ScheduleCache {

    private static DraftCache instance;

    private final Context context;

    static final String[] THREAD_PROJECTION = {"thread_id"};

    private final Object cacheLock = new Object();

    // thread ids of the scheduled messages
    private HashSet<Long> threadIds = new HashSet<Long>(4);

    // ids of the scheduled messages
    private HashSet<Long> scheduledIds = new HashSet<Long>(4);

    private final Object threadLock = new Object();

    private final HashSet<ScheduleCache.ScheduleListener> listeners =
            new HashSet<ScheduleCache.ScheduleListener>(1);

    private final Object listenerLock = new Object();

    /**
     * Replaces the singleton; getInstance returns null until this has run once.
     */
    public static void clearAll(Context context) {
        instance = new DraftCache(context);
    }

    public static DraftCache getInstance() {
        return instance;
    }

    /**
     * flush() rebuilds on another thread, so hasDraft is false for every thread until that
     * finishes.
     */
    private DraftCache(Context context) {
        if (Logger2.isLoggable("Mms", 3)) {
            logDebug("DraftCache.constructor");
        }
        this.context = context;
        flush();
    }

    /**
     * Set or clear the draft status of a thread. This is a local-only operation.
     * Does not affect the database.
     *
     * @param threadId
     *            the threadId whose draft status is being updated
     * @param hasDraft
     *            whether or not it has a draft
     */
    public void setDraft(long threadId, boolean hasDraft) {
        // Non-positive ids are ignored and no listener hears about them.
        if (threadId <= 0) {
            return;
        }
        boolean changed = false;
        synchronized (threadLock) {
            // add and remove return false when nothing changed, so repeating the current state
            // sends no notification.
            changed = hasDraft ? threadIds.add(threadId) : threadIds.remove(threadId);
        }

        if (changed) {
            synchronized (listenerLock) {
                // Tell any listeners about the updates
                for (ScheduleCache.ScheduleListener listener : listeners) {
                    // Listeners run on the caller's thread under listenerLock; one that adds or
                    // removes a listener here throws ConcurrentModificationException.
                    listener.onScheduleFired(threadId, hasDraft);
                }
            }
        }
    }

    private void rebuild() {
        if (Logger2.isLoggable("Mms", 3)) {
            logDebug("rebuildCache");
        }

        HashSet<Long> newThreads = new HashSet<Long>();
        HashSet<Long> newScheduledIds = new HashSet<Long>();

        ScheduledMessageDb db = ScheduledMessageDb.getInstance();
        List<ScheduleInfo> infoList = db.getAllSchedules();
        if (infoList.size() > 0) {
            for (ScheduleInfo info : infoList) {
                newThreads.add(info.getUpdatedTime());
                newScheduledIds.add(info.getSentTime());
            }
        }

        HashSet<Long> oldThreads;
        HashSet<Long> addedThreads;
        HashSet<Long> removedThreads;

        // Sets are swapped whole under threadLock, so readers see either the old or the new set,
        // never a mix.
        synchronized (threadLock) {
            oldThreads = threadIds;
            threadIds = newThreads;
            scheduledIds = newScheduledIds;

            // Lock order is threadLock then listenerLock; setDraft releases threadLock first, so
            // the order is never reversed.
            synchronized (listenerLock) {
                // If no listeners, don't do the notifications.
                if (listeners.size() < 1) {
                    // The swap has already happened; only the diff and the notifications are
                    // skipped.
                    return;
                }
            }

            // Calculate the newly added entries and notify the listeners
            addedThreads = new HashSet<Long>(newThreads);

            // addedThreads [of new threads] is now the added threads.
            addedThreads.removeAll(oldThreads);

            // removedThreads [of old threads] is now the removed threads.
            removedThreads = new HashSet<Long>(oldThreads);
            // Old {1, 2} and new {2, 3} give added {3} and removed {1}.
            removedThreads.removeAll(newThreads);
        }

        synchronized (listenerLock) {
            // Tell any listeners about the updates
            for (ScheduleCache.ScheduleListener listener : listeners) {
                // Each listener gets all additions, then all removals.
                for (Long added : addedThreads) {
                    listener.onScheduleFired(added, true);
                }
                for (Long removed : removedThreads) {
                    listener.onScheduleFired(removed, false);
                }
            }
        }
    }

    @Override
    public void addListener(ScheduleCache.ScheduleListener listener) {
        synchronized (listenerLock) {
            listeners.add(listener);
        }
    }

    @Override
    public void flush() {
        if (Logger2.isLoggable("Mms", 3)) {
            logDebug("refresh");
        }

        // flush returns before the data is refreshed; overlapping flushes race, and the last swap
        // wins.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        }, "ScheduleCache.refresh");
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override
    public void removeListener(ScheduleCache.ScheduleListener listener) {
        synchronized (listenerLock) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean hasDraft(long threadId) {
        synchronized (threadLock) {
            return threadIds.contains(threadId);
        }
    }

}
