/*
 * Registers the Amazon ad SDK for bidding inside MAX mediation and requests banner bids from it,
 * using an app ID and a slot ID read from app metadata. initialize posts its work to the main
 * thread and sets the shared initialized flag only when an app ID is present. hasBannerSlot checks
 * that flag and stores the slot ID in bannerSlotId, which loadBannerBid then uses for its size
 * request. The call order is therefore initialize, then hasBannerSlot, then loadBannerBid.
 */
package ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdkUtils;

/**
 * Amazon参与Max Open  Bidding
 */
public class AmazonBidHelper {

    /**
     * Set inside the posted task, so it stays false until the main thread runs it; a hasBannerSlot
     * call made right after initialize can still return false.
     */
    public static boolean initialized;
    public interface BidCallback {
        void onFailure(@NonNull AdError adError);

        void onSuccess(@NonNull DTBAdResponse response);
    }

    /**
     * Returns null when the key is absent; any other stored value, numeric or not, is turned into
     * text with String.valueOf.
     */
    public static String metadataReading(Context context, String keyName) {
        Object value = AppNameResolver.getMetaData(context, keyName);
        if (value == null) return null;
        return String.valueOf(value);
    }

    /**
     * Filled only by hasBannerSlot; if that never ran, loadBannerBid sends a null slot ID.
     */
    public static String bannerSlotId;

    public static void loadBannerBid(Context context, BidCallback bcc) {
        // Tablets get the leaderboard format and phones the standard banner; width and height come
        // from the MAX format so the Amazon request matches the MAX slot.
        MaxAdFormat format = AppLovinSdkUtils.isTablet(context)? MaxAdFormat.LEADER: MaxAdFormat.BANNER;
        AppLovinSdkUtils.Size adSize = format.getSize();
        DTBAdSize dtbAdSize = new DTBAdSize(adSize.getWidth(), adSize.getHeight(), bannerSlotId);
        DTBAdRequest adLoader = new DTBAdRequest();
        adLoader.setSizes(dtbAdSize);
        adLoader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                // With a null callback the bid result is dropped without notice.
                if (bcc != null) bcc.onFailure(adError);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                if (bcc != null) bcc.onSuccess(dtbAdResponse);
            }
        });
    }

    public static String getAppId(Context context) {
        return metadataReading(context, "aps.appid");
    }

    public static void initialize(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            String appId = getAppId(context);
            // A missing or empty app ID leaves the flag false and the Amazon SDK unregistered.
            if (TextUtils.isEmpty(appId)) return;
            initialized = true;
            AdRegistration.getInstance(appId, context);
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        });
    }

    public static boolean hasBannerSlot(Context context) {
        if (!initialized) return false;
        bannerSlotId = metadataReading(context, "aps.banner.slotid");
        return !TextUtils.isEmpty(bannerSlotId);
    }
}
