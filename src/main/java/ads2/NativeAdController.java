package ads2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ads.AdEventLogger;
import ads.AdRevenueTracker;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import cache.AdsCacheManager;

import java.util.Map;

/**
 * Controller for one native ad unit. It holds the loader, the last loaded ad and the view rendered
 * for it, and all three are cleared together in destroyAd.
 */
public class NativeAdController extends NativeAdBase {
    public MaxNativeAdLoader nativeAdLoader;
    public MaxNativeAdView adView;
    public MaxAd ad;
    /**
     * Cleared when a load starts and after each show, so it is true only between a successful load
     * and the next show.
     */
    public volatile boolean loaded;

    public NativeAdController(Context c, String adUnitId) {
        super(c, adUnitId);
    }

    /**
     * Builds a new view on every call, using the ids from viewBinder. viewBinder must be set,
     * which showAd checks before calling this.
     */
    public final MaxNativeAdView createAdView() {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(viewBinder.getLayoutId())
                .setTitleTextViewId(viewBinder.getHeadlineId())
                .setBodyTextViewId(viewBinder.getBodyId())
                .setIconImageViewId(viewBinder.getIconId())
                .setMediaContentViewGroupId(viewBinder.getMediaViewId())
                .setCallToActionButtonId(viewBinder.getCallToActionId())
                .setAdvertiserTextViewId(viewBinder.getAdvertiserId())
                .setOptionsContentViewGroupId(viewBinder.getFlags())
                .build();
        return new MaxNativeAdView(binder, context);
    }

    public void applyExtraParameters(@NonNull MaxNativeAdLoader nativeAdLoader) {
        // An empty extras map leaves the loader untouched. extras itself must not be null.
        if (extras.isEmpty()) return;
        for (Map.Entry<String, String> entry : extras.entrySet()) {
            nativeAdLoader.setExtraParameter(entry.getKey(), entry.getValue());
        }
    }

    private void trackRevenue(MaxAd ad) {
        AdRevenueTracker.trackMaxAdRevenue(ad, revenueUnitId);
    }

    /**
     * Does nothing without a callback. With no loaded ad, the network, waterfall and creative
     * fields are null and the request count is -1.
     */
    public final void reportFailure(String adPlacement, String error) {
        if (adCallback == null) {
            return;
        }
        if (ad == null) {
            adCallback.onShowFailed(placementId, error, adPlacement, null, null, null, -1, null, elapsedSince(loadStartTime));
        } else {
            MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
            String waterfallName = waterfallInfo != null ? waterfallInfo.getName() : null;
            // -1 means no waterfall info was available, which is different from a waterfall with 0
            // responses.
            int totalRequests = waterfallInfo != null ? waterfallInfo.getNetworkResponses().size() : -1;
            adCallback.onShowFailed(placementId, error, adPlacement, null, this.ad.getNetworkName(), waterfallName, totalRequests, this.ad.getCreativeId(), elapsedSince(loadStartTime));
        }
    }

    @Override
    public void onAdReady() {
        // Only a view that is currently attached to a parent is hidden. A missing or detached view
        // is left alone.
        if (adView == null || adView.getParent() == null) {
            return;
        }
        adView.setVisibility(View.GONE);
    }

    @Override
    public void showIn(ViewGroup adContainerView) {
        showAd(adContainerView, null);
    }

    @Override
    public void logMessage(String adPlacement) {
        super.logMessage(adPlacement);

        loaded = false;

        // A loader is made only when none exists, and it is reused for later load requests.
        if (nativeAdLoader == null) {
            nativeAdLoader = new MaxNativeAdLoader(placementId, context);
        }

        applyExtraParameters(nativeAdLoader);

        // The listeners are attached before loadAd so that no callback can arrive unhandled.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                super.onNativeAdLoaded(nativeAdView, ad);

                // Releases the previously held ad before the field is overwritten. Otherwise it
                // could no longer be passed to destroy.
                if (nativeAdLoader != null && NativeAdController.this.ad != null) {
                    nativeAdLoader.destroy(NativeAdController.this.ad);
                }
                // Save ad for cleanup.
                loaded = true;
                // Kept so showAd can render it and destroyAd can release it.
                NativeAdController.this.ad = ad;
                if (adCallback != null) {
                    MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
                    String waterfallName = waterfallInfo != null ? waterfallInfo.getName() : null;
                    int totalRequests = waterfallInfo != null ? waterfallInfo.getNetworkResponses().size() : -1;
                    long latencyMillis = waterfallInfo != null ? waterfallInfo.getLatencyMillis() : -1L;
                    NativeAdController.this.adCallback.onLoaded(placementId, adPlacement, elapsedSince(loadStartTime), null,
                            ad.getNetworkName(), waterfallName, totalRequests, latencyMillis, ad.getCreativeId(), ad.getRevenue());

                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed
                super.onNativeAdLoadFailed(adUnitId, error);
                loaded = false;
                if (adCallback != null) {
                    adCallback.onFailed(adUnitId, error.getMessage(), adPlacement, elapsedSince(loadStartTime));

                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                super.onNativeAdClicked(ad);
                if (adCallback != null) {

                    MaxAdWaterfallInfo waterfallInfo = ad.getWaterfall();
                    String waterfallName = waterfallInfo != null ? waterfallInfo.getName() : null;
                    int responseCount = waterfallInfo != null ? waterfallInfo.getNetworkResponses().size() : -1;
                    adCallback.onClicked(placementId, adPlacement, null, ad.getNetworkName(), waterfallName, responseCount, ad.getCreativeId(), ad.getRevenue());
                }
            }
        });

        // Revenue is tracked with the placement of the last show, not with the adPlacement passed
        // to this load.
        nativeAdLoader.setRevenueListener(NativeAdController.this::trackRevenue);

        // Set the placement if one was given
        if (!TextUtils.isEmpty(adPlacement)) {
            nativeAdLoader.setPlacement(adPlacement);
        }

        // Load a new ad
        nativeAdLoader.loadAd();
    }

    @Override
    public void destroyAd() {
        // The ad is destroyed only if both the loader and an ad exist, and the loader whenever it
        // exists. Any exception is swallowed so the fields are always cleared and super.destroyAd
        // always runs.
        if (nativeAdLoader != null && ad != null) {

            // Clean up if we have already loaded an ad
            try {
                nativeAdLoader.destroy(ad);
            } catch (Exception e) {
            }
        }
        if (nativeAdLoader != null) {
            try {
                nativeAdLoader.destroy();
            } catch (Exception e) {
            }
        }
        // After this, showAd reports "Ad Not Ready" until another load succeeds.
        this.nativeAdLoader = null;
        this.ad = null;
        this.adView = null;

        super.destroyAd();
    }

    @Override
    public void showAd(ViewGroup adContainer, String adPlacement) {
        // Each failed check reports a status and returns without touching the container.
        if (this.ad == null || nativeAdLoader == null) {
            onLoadResult(adPlacement, "Ad Not Ready");
            return;
        }
        if (viewBinder == null) {
            onLoadResult(adPlacement, "ViewBinder not set");
            return;
        }
        if (adContainer == null) {
            onLoadResult(adPlacement, "Ad Container Not Found");
            return;
        }
        // Unlike the checks above, this case is reported through the show-failed callback as well.
        if (AdsCacheManager.isMemoryLimitReached("native")) {
            AdEventLogger.logMemoryLimit("native", placementId, adPlacement);
            reportFailure(adPlacement, "Memory limit reached");
            return;
        }

        // A null status signals that all checks passed.
        onLoadResult(adPlacement, null);

        this.adView = createAdView();
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Empties the container so it holds only this ad's view.
        adContainer.removeAllViews();

        // The ad is rendered into the view before the view is attached to the container.
        nativeAdLoader.render(adView, ad);

        adContainer.addView(adView);

        adView.setVisibility(View.VISIBLE);

        // The ad stays stored, so a later showAd can render it again.
        loaded = false;

        super.showAd(adContainer, adPlacement);

    }
}
