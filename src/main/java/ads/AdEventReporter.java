package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callbacks for ad lifecycle reporting. In each tracking call only the first identifier is
 * declared non-null; the rest may be null. Times are passed as long, except startTime in
 * trackAdError, which is a double.
 */
public interface AdEventReporter {
    /**
     * 上报展示
     */
    void trackAdImpression(@NonNull String adUnitId, String adType, @Nullable String adSize, long loadTime);

    /**
     * 点击埋点
     */
    void trackAdClick(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, @Nullable String adUnitID, int level, @Nullable String mediationType, long dspID);

    /**
     * 广告渲染成功埋点、瀑布流渲染成功埋点
     */
    void trackAdRevenue(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int idx, long loadTime, @Nullable String mediationType, double totalAmount, long currentTime);

    /**
     * 广告填充成功埋点、瀑布流填充成功埋点
     */
    void trackAdFill(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int idx, long loadTime, @Nullable String mediationType, double totalAmount);

    /**
     * 广告填充失败埋点、瀑布流填充失败埋点
     */
    void trackAdError(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int idx, @Nullable String errorMessage, double startTime);

    /**
     * 广告请求埋点、瀑布流请求埋点
     */
    void trackAdLoad(@NonNull String bidId, @Nullable String sourceID, long idx, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int level, long loadTime, @Nullable String mediationType, double totalAmount);
    
    /**
     * 广告展示
     */
    void onAdOpened();
}
