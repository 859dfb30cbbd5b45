/*
 * Shared base for native ad implementations: create picks the concrete class from the platform
 * that AdManager detects, and subclasses call up into logMessage, showAd, onLoadResult and
 * destroyAd so that status, timing and event logging happen the same way for each. The adCallback
 * object turns a subclass's load, show, click and close events into a status string, an optional
 * NativeAdListener call and an AdEventLogger entry. Callers set a ViewBinder before showing;
 * destroyAd drops the listener.
 */
package ads2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdEventLogger;
import ads.AdListenerBase;
import ads.OxLogger;
import ads.base.AdDisplayCallback;
import app.ads.AdManager;

public abstract class NativeAdBase extends ads.base.AdEventLogger implements AdDisplayCallback {


    /**
     * Platform 0 gets a NativeAdController; any other value gets an AdmobNativeAd.
     */
    public static NativeAdBase create(Context ctx, String placementId) {
        if (AdManager.getInstance().detectPlatform(ctx) == 0) {
            return new NativeAdController(ctx, placementId);
        } else {
            return new AdmobNativeAd(ctx, placementId);
        }
    }


    /**
     * Set through setViewBinder before showing; AdmobNativeAd refuses to show while it is null.
     */
    protected ViewBinder viewBinder;


    /**
     * Optional; every adCallback handler checks it for null before calling it.
     */
    private NativeAdListener listener;


    public NativeAdBase(Context ctx, String placementId) {
        super(ctx, placementId);
    }

    /**
     * Only the exact message "Ad Not Ready" is rewritten by buildFailureMessage before logging;
     * other messages and null, which means success, pass through unchanged to the parent.
     */
    @CallSuper
    @Override
    public void onLoadResult(@Nullable String renderViewId, @Nullable String errorMessage) {
        if ("Ad Not Ready".equals(errorMessage)) {
            errorMessage = buildFailureMessage(errorMessage);
        }
        AdEventLogger.logAdShow("native", placementId, renderViewId, errorMessage);
        super.onLoadResult(renderViewId, errorMessage);
    }

    /**
     * Subclasses call this after starting their load; it records loadStartTime, which the failure
     * and load callbacks measure durations from.
     */
    @CallSuper
    @Override
    public void logMessage(String unitId) {
        OxLogger.debugWithTag("OxNativeAd", "Loading ad for " + placementId);

        status = "Ad is loading";
        loadStartTime = System.currentTimeMillis();
        AdEventLogger.logAdRequest("native", placementId, unitId);
    }

    /**
     * Once the listener is cleared, later events are still logged but are no longer passed on.
     */
    @CallSuper
    public void destroyAd() {
        OxLogger.debugWithTag("OxNativeAd", "destroy ad for " + placementId);
        listener = null;
        status = "Ad is idle";
    }

    public void setListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    /**
     * Stores renderViewId as revenueUnitId for paid-event reports and logs the showing with the
     * adSlot and adType captured at the last onLoaded.
     */
    @CallSuper
    public void showAd(ViewGroup container, @Nullable String renderViewId) {
        OxLogger.debugWithTag("OxNativeAd", "show ad for " + placementId);

        this.revenueUnitId = renderViewId;
        AdEventLogger.logAdShowing("native", placementId, renderViewId, adSlot, adType);
    }

    /**
     * Updates the ad state, notifies the listener and logs each ad event.
     */
    protected AdListenerBase adCallback = new AdListenerBase() {
        @Override
        public void onFailed(@NonNull String placementId, String errorMessage, @Nullable String unitId, long duration) {
            OxLogger.debugWithTag("OxNativeAd", "Ad failed to load for " + placementId + ", error info: " + errorMessage);
            status = "Ad load failed";
            if (listener != null) {
                listener.onAdError(placementId, errorMessage);
            }
            AdEventLogger.logAdFailed("native", NativeAdBase.this.placementId, unitId, errorMessage, duration);
        }

        // The failure reason reaches the listener through onAdRevenue; status is left unchanged.
        @Override
        public void onShowFailed(@NonNull String placementId, @Nullable String reason, @Nullable String unitId,
                                 @Nullable String adUnitId, @Nullable String adSlot,
                                 @Nullable String adType, int creativeId,
                                 @Nullable String mediationInfo, long duration) {
            if (listener != null) {
                listener.onAdRevenue(placementId, reason);
            }
            AdEventLogger.logAdShowFailed("native", NativeAdBase.this.placementId, unitId,
                    adUnitId, adSlot, adType, creativeId, mediationInfo, reason, duration);
        }

        @Override
        public void onClosed(@NonNull String placementId, @Nullable String unitId,
                             @Nullable String adUnitId, @Nullable String adSlot,
                             @Nullable String adType, int creativeId, long dealId,
                             @Nullable String mediationInfo, double cpm, long duration) {
            if (listener != null) {
                listener.onAdDismissed();
            }
            AdEventLogger.logAdClose("native", NativeAdBase.this.placementId, unitId,
                    adUnitId, adSlot, adType, creativeId, dealId, mediationInfo, cpm, duration);
        }

        // Besides marking the ad shown, records lastRequestTime, which AdmobNativeAd's close
        // callback measures display duration from.
        @Override
        public void onShown(@NonNull String placementId, @Nullable String unitId, @Nullable String adUnitId, @Nullable String adSlot,
                            @Nullable String adType, int creativeId, long dealId, @Nullable String mediationInfo, double cpm) {
            OxLogger.debugWithTag("OxNativeAd", "Ad displayed for " + placementId);
            status = "Ad has already shown";
            lastRequestTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onAdExpanded();
            }
            AdEventLogger.logAdImpression("native", NativeAdBase.this.placementId, unitId, adUnitId,
                    adSlot, adType, creativeId, dealId, mediationInfo, cpm);
        }

        @Override
        public void onClicked(@NonNull String placementId, @Nullable String unitId,
                              @Nullable String adUnitId, @Nullable String adSlot,
                              @Nullable String adType, int creativeId,
                              @Nullable String mediationInfo, double cpm) {
            OxLogger.debugWithTag("OxNativeAd", "Ad clicked for " + placementId);
            if (listener != null) {
                listener.onAdClicked();
            }
            AdEventLogger.logAdClick("native", NativeAdBase.this.placementId, unitId, adUnitId, adSlot, adType, creativeId, mediationInfo, cpm);
        }

        // Saves adSlot, and stores the mediation argument rather than adType in the adType field,
        // so the next showAd logs those values. This handler logs the placementId argument, not
        // the field.
        @Override
        public void onLoaded(@NonNull String placementId, @Nullable String unitId, long duration,
                             @Nullable String adUnitId, @Nullable String adSlot, @Nullable String adType,
                             int eCPM, long dealId, @Nullable String mediation, double platformRevenue) {
            OxLogger.debugWithTag("OxNativeAd", "Ad loaded for " + placementId);
            NativeAdBase.this.adSlot = adSlot;
            NativeAdBase.this.adType = mediation;

            status = "Ad load success";
            if (listener != null) {
                listener.onAdLoaded();
            }
            AdEventLogger.logAdLoaded("native", placementId, unitId, duration,
                    adUnitId, adSlot, adType, eCPM, dealId, mediation, platformRevenue);
        }


        // Opening is reported to the listener as onAdExpanded, the same call an impression makes.
        @Override
        public void onAdOpened() {
            super.onAdOpened();
            if (listener != null) {
                listener.onAdExpanded();
            }
        }
    };

}
