package ads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Callbacks for ad lifecycle reporting. In each tracking call only the first identifier is
 * declared non-null; the rest may be null. Times are passed as long, except startTime in
 * onClicked, which is a double.
 */
public interface AdEventReporter {
    /**
     * 广告加载失败
     */
    void onFailed(@NonNull String adUnitId, String adType, @Nullable String adSize, long loadTime);

    /**
     * 广告展示失败
     */
    void onShowFailed(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, @Nullable String adUnitID, int level, @Nullable String mediationType, long dspID);

    /**
     * 广告关闭
     */
    void onClosed(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int idx, long loadTime, @Nullable String mediationType, double totalAmount, long currentTime);

    /**
     * 上报展示
     */
    void onShown(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int idx, long loadTime, @Nullable String mediationType, double totalAmount);

    /**
     * 点击埋点
     */
    void onClicked(@NonNull String bidId, @Nullable String sourceID, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int idx, @Nullable String errorMessage, double startTime);

    /**
     * 广告填充成功埋点
     */
    void onLoaded(@NonNull String bidId, @Nullable String sourceID, long idx, @Nullable String type, @Nullable String bidIdentifier, @Nullable String creativeName, int level, long loadTime, @Nullable String mediationType, double totalAmount);
    
    /**
     * 广告展示
     */
    void onAdOpened();
}
