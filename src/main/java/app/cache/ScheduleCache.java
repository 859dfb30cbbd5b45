/*
 * Abstract scheduled-send cache: getInstance returns ScheduleManagerV1 for version 1 and the
 * app.recipient.DraftCache instance otherwise, and clearAll tears down both. Subclasses supply
 * flush, per-thread lookup and listener registration, and logDebug writes verbose logs tagged
 * ScheduleCache with the thread id.
 */
package app.cache;

import android.content.Context;

import app.util2.Logger2;
import recipient.ScheduleManagerV1;
import app.recipient.DraftCache;

/**
 * 定时发送缓存，按版本取得 V1 或 V2 实现
 */
public abstract class ScheduleCache {

    /** 获取对应版本的 ScheduleCache 实例 */
    public static ScheduleCache getInstance(int version) {
        // Any version other than 1 yields app.recipient.DraftCache, which is imported here under
        // the same simple name as app.cache.DraftCache.
        return version == 1
                ? ScheduleManagerV1.getInstance()
                : DraftCache.getInstance();
    }

    public abstract void flush();

    public abstract boolean hasDraft(long threadId);

    public abstract void addListener(ScheduleListener listener);

    public abstract void removeListener(ScheduleListener listener);

    public interface ScheduleListener {
        void onScheduleFired(long entryId, boolean success);
    }

    public static void clearAll(Context context) {
        ScheduleManagerV1.getInstance();
        ScheduleManagerV1.destroy(context);
        DraftCache.getInstance();
        DraftCache.clearAll(context);
    }

    protected void logDebug(String format, Object... args) {
        String message = String.format(format, args);
        Logger2.verbose("Mms", "[ScheduleCache/" + Thread.currentThread().getId() + "] " + message);
    }
}
