/*
 * Static reporting entry points that take an AdEventReporter and ad details; as shown, every
 * method body is empty, so calls to them have no side effects.
 */
package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AdEvents {
    public static void reportAdImpression(AdEventReporter reporter, @NonNull String adFormat, @Nullable String adUnitId, @Nullable String placement, @Nullable String networkUnitId,
                                   @Nullable String networkPlacement, int numberOfNetworkResponses, long latencyMillis, @Nullable String creativeId, double revenue, long loadedDuration)
    {

    }

    public static void reportAdFailed(AdEventReporter reporter, @NonNull String adFormat, @Nullable String adUnitId, @Nullable String placement, @Nullable String networkUnitId,
                                      @Nullable String networkPlacement, @Nullable String waterfallLabel, int numberOfNetworkResponses, @Nullable String error, long failedDuration)
    {

    }

    /**
     * AdListenerBase.onAdOpened calls this, passing the listener itself as the reporter.
     */
    public static void notifyAdOpened(AdEventReporter reporter)
    {

    }
}
