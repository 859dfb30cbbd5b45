package recipient;

import android.content.Context;

import java.util.HashSet;
import java.util.List;

import app.cache.ScheduleCache;
import app.cache.ScheduleInfo;
import messages.ScheduledMessageDb;

/**
 * The threads of the app's own store (slot 1) that have a scheduled message; listeners hear of
 * each thread that gains or loses one.
 */
public class ScheduleManagerV1 extends ScheduleCache {
    private static ScheduleManagerV1 instance;

    private final Object lock = new Object();
    private HashSet<Long> threadIds = new HashSet<>();
    private final HashSet<ScheduleListener> listeners = new HashSet<>();

    public static ScheduleManagerV1 getInstance() {
        if (instance == null) {
            instance = new ScheduleManagerV1();
        }
        return instance;
    }

    public static void destroy(Context context) {
        instance = new ScheduleManagerV1();
        instance.flush();
    }

    @Override
    public void flush() {
        Thread t = new Thread(this::rebuild, "ScheduleCacheV1.refresh");
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    private void rebuild() {
        HashSet<Long> fresh = new HashSet<>();
        try {
            List<ScheduleInfo> infos = ScheduledMessageDb.getInstance().getAllSchedules();
            for (ScheduleInfo info : infos) {
                if (info.getSlot() == 1) {
                    // The schedule row keeps the thread id under updatedTime (see app.recipient.DraftCache).
                    fresh.add(info.getUpdatedTime());
                }
            }
        } catch (RuntimeException e) {
            logDebug("rebuild failed %s", e.getMessage());
        }
        HashSet<Long> old;
        synchronized (lock) {
            old = threadIds;
            threadIds = fresh;
        }
        HashSet<ScheduleListener> copy;
        synchronized (listeners) {
            copy = new HashSet<>(listeners);
        }
        for (ScheduleListener l : copy) {
            for (Long id : fresh) {
                if (!old.contains(id)) {
                    l.onScheduleFired(id, true);
                }
            }
            for (Long id : old) {
                if (!fresh.contains(id)) {
                    l.onScheduleFired(id, false);
                }
            }
        }
    }

    @Override
    public boolean hasDraft(long threadId) {
        synchronized (lock) {
            return threadIds.contains(threadId);
        }
    }

    @Override
    public void addListener(ScheduleListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ScheduleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }
}
