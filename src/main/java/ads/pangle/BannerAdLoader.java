/*
 * Thin wrapper that forwards a banner placement id, request and load listener unchanged to the
 * Pangle SDK's static PAGBannerAd.loadAd call.
 */
package ads.pangle;

import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener;
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest;

public class BannerAdLoader {

    //加载广告
    public void loadBannerAd(String placementId, PAGBannerRequest adRequest, PAGBannerAdLoadListener adLoadListener) {
        PAGBannerAd.loadAd(placementId, adRequest, adLoadListener);
    }
}
