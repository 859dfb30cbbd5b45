/*
 * Base class for ad event logging; subclasses supply logMessage, and this class keeps the
 * placement, status text and failure timing used to build log lines. onLoadResult resets the
 * failure clock on success, and buildFailureMessage reports the time since the previous failure,
 * then restarts the clock. logOnMainThread refreshes keywords, then logs at once or, if the ad
 * manager is not ready, only after its initialization callback runs.
 */
package ads.base;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import ads.KeywordsManager;

import app.ads.AdManager;

import java.util.HashMap;

public abstract class AdEventLogger {
    protected Context context;
    protected String placementId;
    protected String adType;
    protected String adSlot;
    protected String errorMessage;
    /** The placement of the last show, sent with paid-event revenue. */
    protected String revenueUnitId;
    /** 某个状态，用于log中的额外信息 */
    protected String status = "Ad is idle";
    protected final HashMap<String, String> extras = new HashMap<>(2);

    protected long loadStartTime;
    protected long lastRequestTime;
    /** 上一次失败的时间 */
    protected long failedTime = 0;

    public AdEventLogger(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    @CallSuper
    public void onLoadResult(@Nullable String adType, @Nullable String errorMessage) {
        // A null error means success; clearing failedTime makes the next failure message leave out
        // the interval part.
        if (errorMessage == null) {
            failedTime = 0;
        }
    }

    public long elapsedSince(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    private void logInternal(String eventName) {
        logMessage(eventName);
    }

    public String buildFailureMessage(String basePrefix) {
        if (basePrefix == null) {
            return null;
        }
        String message = basePrefix + ", Reason: " + status;
        long currentTime = System.currentTimeMillis();
        // Zero means there was no earlier failure. For example, if failedTime is 1000 and now is
        // 4000, ", Failed interval: 3000" is added and failedTime becomes 4000, so the next
        // failure is measured from 4000.
        if (failedTime != 0) {
            message += ", Failed interval: " + (currentTime - failedTime);
        }

        failedTime = currentTime;
        return message;
    }

    public abstract void logMessage(String message);

    public void logOnMainThread(String eventName) {
        KeywordsManager.getInstance().refreshKeywords();
        AdEventLogger self = this;

        // When AdManager is not ready, logging is deferred until its initialize callback runs, and
        // then logInternal forwards the event to logMessage.
        if (!AdManager.getInstance().isReady()) {
            AdManager.getInstance().initialize(self.context, () -> self.logInternal(eventName));
        } else {
            logMessage(eventName);
        }
    }

}
