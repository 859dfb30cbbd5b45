package ad.placer;

import android.app.Activity;
import android.view.ViewGroup;

import ads.AdSizes;
import ads.OxLogger;
import ads2.NativeAdBase;
import ads2.ViewBinder;

/**
 * Places native ads into a list: the slot positions come from the settings (ads.AdPlacer does
 * the position math), NativeAdLoader preloads ads for the slots up to the visible range, and each
 * ready ad is put into the first empty slot of that range and rendered into its row.
 */
public class AdPlacer implements NativeAdLoader.AdLoadListener {

    public interface PlacerListener {
        void onAdClicked();

        void onAdLoaded(int position);

        void onAdRemoved(int position);
    }

    private final ads.AdPlacer data;
    public final NativeAdLoader loader;
    private PlacerListener listener;
    private AdSizes.AdSize2 adSize = AdSizes.AdSize2.WRAP_CONTENT;

    public AdPlacer(AdPlacerSettings settings, Activity activity) {
        data = new ads.AdPlacer(settings);
        data.setRange(-1, -1);
        loader = new NativeAdLoader(settings, data, activity, this);
    }

    public void setListener(PlacerListener listener) {
        this.listener = listener;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        loader.setAdListener(viewBinder);
    }

    public void setAdViewSize(int width, int height) {
        adSize = new AdSizes.AdSize2(width, height);
    }

    public AdSizes.AdSize2 getAdSize(int position, int parentWidth) {
        return adSize;
    }

    /** Rows for originalCount content rows: the content plus every slot up to the last of them. */
    public int getAdjustedCount(int originalCount) {
        if (originalCount <= 0) return 0;
        return data.toDisplayIndex(originalCount - 1) + 1;
    }

    public boolean isAd(int position) {
        return data.isAdPosition(position);
    }

    public int getOriginalPosition(int position) {
        return data.toContentPosition(position);
    }

    /** Negative ids, so they never clash with the content rows' ids. */
    public long getAdId(int position) {
        return -1L - position;
    }

    public boolean isAdReady(int position) {
        return data.hasAdAt(position);
    }

    public void bindAdView(int position, ViewGroup container) {
        NativeAdBase ad = data.getAdAt(position);
        if (ad != null) {
            ad.showIn(container);
        }
    }

    /** Loads ads for the slots up to lastPosition and fills the empty slots in the range. */
    public void placeAdsInRange(int firstPosition, int lastPosition) {
        data.setRange(firstPosition, lastPosition);
        loader.setRequiredCount(lastPosition + 1);
        placeReadyAds();
    }

    private void placeReadyAds() {
        int position;
        while (loader.hasReadyAd() && (position = data.nextUnfilledPosition()) != -1) {
            NativeAdBase ad = loader.takeNextAd();
            data.addAd(ad, position);
            OxLogger.debugWithTag("OxAdPlacer", "Placed ad at " + position);
            if (listener != null) listener.onAdLoaded(position);
        }
    }

    public void destroy() {
        loader.release();
        for (Integer position : data.getAdPositions()) {
            NativeAdBase ad = data.getAdAt(position);
            if (ad != null) ad.destroyAd();
            if (listener != null) listener.onAdRemoved(position);
        }
        data.clear();
    }

    @Override
    public void onNativeAdClicked() {
        if (listener != null) listener.onAdClicked();
    }

    @Override
    public void onNativeAdFailed(String message) {
        OxLogger.debugWithTag("OxAdPlacer", "Native ad failed: " + message);
    }

    @Override
    public void onNativeAdLoaded() {
        placeReadyAds();
    }
}
