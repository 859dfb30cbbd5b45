/*
 * Abstract draft cache whose static getInstance picks a V1 or V2 manager by version number, and
 * whose clearAll tears down both managers together. Subclasses supply reload, draft lookups,
 * enable switching and listener registration, and logDebug gives them one shared verbose log
 * format.
 */
package app.cache;

import android.content.Context;

import app.util2.Logger2;
import recipient.DraftManagerV1;
import app.recipient.DraftManagerV2;

/**
 * 草稿缓存，按版本取得 V1 或 V2 实现
 */
public abstract class DraftCache {

    /** 获取对应版本的 DraftCache 实例 */
    public static DraftCache getInstance(int version) {
        // Only version 1 selects V1; 0, 2 or any other value falls through to V2.
        return version == 1
                ? DraftManagerV1.getInstance()
                : DraftManagerV2.getInstance();
    }

    public abstract void reload();

    public abstract boolean hasDrafts();

    public abstract boolean hasDraft(long threadId);

    public abstract void setEnabled(boolean enabled);

    public interface DraftListener {
        void onDraftChanged(long threadId, boolean hasDraft);
    }

    public abstract void addListener(DraftListener listener);

    public abstract void removeListener(DraftListener listener);

    public static void clearAll(Context context) {
        // Each manager's getInstance runs before its destroy, and the returned instance is
        // discarded.
        DraftManagerV1.getInstance();
        DraftManagerV1.destroy(context);
        DraftManagerV2.getInstance();
        DraftManagerV2.destroy(context);
    }

    protected void logDebug(String format, Object... args) {
        String message = String.format(format, args);
        Logger2.verbose("Mms", "[DraftCache/" + Thread.currentThread().getId() + "] " + message);
    }
}
