/*
 * Loads a native ad through the Google Mobile Ads AdLoader, keeps the returned NativeAd, and
 * renders it into a caller's container by inflating the ViewBinder's layout inside a NativeAdView
 * and binding each asset view it finds. logMessage starts a load and destroys any earlier ad;
 * handleLoadedAd stores the result and hooks up paid-event revenue reporting; the AdListener
 * passes failure, open, close, impression and click events to the inherited adCallback. showAd
 * needs a completed load and a prior setViewBinder call, otherwise it reports a reason through
 * onLoadResult instead of rendering. Load callbacks and show calls both read and write nativeAd,
 * adView and adLoaded.
 */
package ads2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdEventLogger;
import ads.AdRevenueTracker;
import cache.AdsCacheManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import caller.id.phone.number.block.R;

public class AdmobNativeAd extends NativeAdBase {

    /**
     * Latest ad delivered by the loader; null before any load completes and again as soon as
     * logMessage begins another load.
     */
    public NativeAd nativeAd;
    /**
     * View built by the latest successful showAd; destroyAd clears it, and onAdReady hides it
     * while it is attached.
     */
    public NativeAdView adView;
    /**
     * True from the moment an ad arrives until a new load starts, a load fails or showAd renders
     * the ad; volatile so a write from a load callback is visible to other threads.
     */
    public volatile boolean adLoaded;

    public AdmobNativeAd(Context ctx, String placementId) {
        super(ctx, placementId);
    }

    /**
     * Passes each paid event to AdRevenueTracker with the current ad's mediation adapter class
     * name, or "unknown" when there is no ad or no response info; revenueUnitId is the render view
     * id stored by the last showAd.
     */
    private void reportPaidEvent(AdValue adm) {
        String networkName;
        if (nativeAd != null && nativeAd.getResponseInfo() != null) {
            networkName = nativeAd.getResponseInfo().getMediationAdapterClassName();
        } else {
            networkName = "unknown";
        }
        AdRevenueTracker.trackAdMobRevenue(placementId, "native", networkName, adm, revenueUnitId);
    }

    /**
     * Picks the highest star image whose threshold the rating meets: 4.7 gives the 4.5-star image,
     * and 5.0 or more gives the 5-star one; anything under 3.5 returns null, and buildAdView then
     * binds no rating view.
     */
    public final Drawable getStarDrawable(float rating) {
        if (rating >= 5) {
            return context.getResources().getDrawable(R.drawable.oxsdk_ad_stars_5);
        } else if (rating >= 4.5) {
            return context.getResources().getDrawable(R.drawable.oxsdk_ad_stars_4_5);
        } else if (rating >= 4) {
            return context.getResources().getDrawable(R.drawable.oxsdk_ad_stars_4);
        } else if (rating >= 3.5) {
            return context.getResources().getDrawable(R.drawable.oxsdk_ad_stars_3_5);
        }
        return null;
    }

    /**
     * Inflates the binder's layout inside a new NativeAdView and registers every asset view whose
     * id is found; ids missing from the layout are skipped without error. setNativeAd comes last,
     * after every asset view has been registered.
     */
    public final NativeAdView buildAdView(Context ctx, NativeAd nativeAd) {
        LayoutInflater in = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the layout params declared on the XML root are not
        // applied.
        View adLayout = in.inflate(viewBinder.getLayoutId(), null);
        NativeAdView adView = new NativeAdView(ctx);
        adView.addView(adLayout);

        TextView headlineView = adView.findViewById(viewBinder.getHeadlineId());
        if (headlineView != null) {
            headlineView.setText(nativeAd.getHeadline());
            adView.setHeadlineView(headlineView);
        }

        TextView bodyView = adView.findViewById(viewBinder.getBodyId());
        if (bodyView != null) {
            bodyView.setText(nativeAd.getBody());
            adView.setBodyView(bodyView);
        }

        TextView callToActionView = adView.findViewById(viewBinder.getCallToActionId());
        if (callToActionView != null) {
            callToActionView.setText(nativeAd.getCallToAction());
            adView.setCallToActionView(callToActionView);
        }

        // The icon view is registered even when the ad has no icon; it then keeps whatever image
        // the layout gave it.
        ImageView iconView = adView.findViewById(viewBinder.getIconId());
        if (iconView != null) {
            if (nativeAd.getIcon() != null) {
                iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            }
            adView.setIconView(iconView);
        }

        // The media id may name a MediaView or any placeholder view; findOrCreateMediaView puts a
        // MediaView in place of a placeholder.
        View mediaViewPlaceholder = adView.findViewById(viewBinder.getMediaViewId());
        MediaView mediaView = findOrCreateMediaView(mediaViewPlaceholder);
        if (mediaView != null) {
            adView.setMediaView(mediaView);
        }

        // The star-rating id must name a ViewGroup; its children are replaced by one ImageView
        // that shows the star image and reuses the container's own layout params.
        ViewGroup buttonContainerView = adView.findViewById(viewBinder.getStarRatingId());
        if (nativeAd.getStarRating() != null && buttonContainerView != null) {
            Drawable drawable = getStarDrawable(nativeAd.getStarRating().floatValue());
            if (drawable != null) {
                ImageView buttonView = new ImageView(context.getApplicationContext());
                buttonView.setLayoutParams(buttonContainerView.getLayoutParams());
                buttonView.setImageDrawable(drawable);
                buttonContainerView.removeAllViews();
                buttonContainerView.addView(buttonView);
                adView.setStarRatingView(buttonContainerView);
            }
        }

        // Unlike the other text assets, the advertiser view is registered only when the ad
        // supplies an advertiser.
        TextView advertiserView = adView.findViewById(viewBinder.getAdvertiserId());
        if (advertiserView != null && nativeAd.getAdvertiser() != null) {
            advertiserView.setText(nativeAd.getAdvertiser());
            adView.setAdvertiserView(advertiserView);
        }
        adView.setNativeAd(nativeAd);

        return adView;
    }

    /**
     * Reports a show failure through adCallback.onShowFailed: the field placementId goes first,
     * the parameter (the render view id from showAd) fills the unit id slot, and the adapter name,
     * or null, fills the adSlot argument. Duration is measured from loadStartTime.
     */
    public final void reportMemoryLimit(String placementId, String errorMessage) {
        if (adCallback != null) {
            ResponseInfo info;
            if (nativeAd == null) {
                info = null;
            } else {
                info = nativeAd.getResponseInfo();
            }
            String networkName = info != null ? info.getMediationAdapterClassName() : null;

            adCallback.onShowFailed(
                    this.placementId,
                    errorMessage,
                    placementId,
                    null,
                    networkName,
                    null,
                    0,
                    null,
                    elapsedSince(loadStartTime)
            );
        }
    }

    /**
     * Hides the built view only while it still has a parent; a detached or never-built view is
     * left alone.
     */
    @Override
    public void onAdReady() {
        if (adView != null && adView.getParent() != null) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIn(ViewGroup container) {
        showAd(container, null);
    }

    /**
     * Checks its preconditions in order (ad, binder, container, memory limit) and stops at the
     * first one that fails. The first three report their reason through onLoadResult, while the
     * memory limit is reported through reportMemoryLimit. On success it reports a null error,
     * replaces the container's content with a newly built view and clears adLoaded, but it keeps
     * nativeAd, so a second call renders the same ad again.
     */
    @Override
    public void showAd(ViewGroup container, @Nullable String renderViewId) {
        if (nativeAd == null) {
            onLoadResult(renderViewId, "Ad Not Ready");
            return;
        }
        if (viewBinder == null) {
            onLoadResult(renderViewId, "ViewBinder not set");
            return;
        }
        if (container == null) {
            onLoadResult(renderViewId, "Ad Container Not Found");
            return;
        }
        if (AdsCacheManager.isMemoryLimitReached("native")) {
            AdEventLogger.logMemoryLimit("native", placementId, renderViewId);
            reportMemoryLimit(renderViewId, "Memory limit reached");
            return;
        }

        onLoadResult(renderViewId, null);
        adView = buildAdView(context.getApplicationContext(), nativeAd);
        container.removeAllViews();
        container.addView(adView);
        adView.setVisibility(View.VISIBLE);
        adLoaded = false;

        // The base call stores renderViewId as revenueUnitId, which reportPaidEvent sends with
        // later revenue.
        super.showAd(container, renderViewId);
    }

    /**
     * Starts a new load. The previous ad is destroyed and dropped first, so showAd reports "Ad Not
     * Ready" until the loader delivers another ad. The base call then records status and
     * loadStartTime, the time that the load callbacks measure from.
     */
    @Override
    public void logMessage(String unitId) {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        adLoaded = false;
        AdLoader adLoader = new AdLoader.Builder(context.getApplicationContext(), placementId)
                .forNativeAd(ad -> handleLoadedAd(unitId, ad))
                .withAdListener(new AdListener() {
                    // Clears adLoaded and reports the SDK's error message with the time elapsed
                    // since loadStartTime.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        adLoaded = false;
                        if (adCallback != null) {
                            adCallback.onFailed(
                                    placementId,
                                    loadAdError.getMessage(),
                                    unitId,
                                    elapsedSince(loadStartTime)
                            );
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        if (adCallback != null) {
                            adCallback.onAdOpened();
                        }
                    }

                    // Duration is measured from lastRequestTime, which the base onShown handler
                    // sets on each impression, so it covers the time since the ad was displayed.
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (adCallback != null) {
                            ResponseInfo info = nativeAd == null ? null : nativeAd.getResponseInfo();
                            String netName = info == null ? null : info.getMediationAdapterClassName();
                            adCallback.onClosed(
                                    placementId,
                                    unitId,
                                    null,
                                    netName,
                                    null,
                                    0,
                                    0,
                                    null,
                                    0,
                                    elapsedSince(lastRequestTime)
                            );
                        }
                    }

                    // Reported as onShown; the base handler uses it to set the shown status and
                    // lastRequestTime.
                    @Override
                    public void onAdImpression() {
                        super.onAdImpression();
                        if (adCallback != null) {
                            ResponseInfo info = nativeAd == null ? null : nativeAd.getResponseInfo();
                            String networkName = info == null ? null : info.getMediationAdapterClassName();
                            adCallback.onShown(
                                    placementId,
                                    unitId,
                                    null,
                                    networkName,
                                    null,
                                    0,
                                    0,
                                    null,
                                    0
                            );
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        if (adCallback != null) {
                            ResponseInfo info = nativeAd == null ? null : nativeAd.getResponseInfo();
                            String networkName = info == null ? null : info.getMediationAdapterClassName();
                            adCallback.onClicked(
                                    placementId,
                                    unitId,
                                    null,
                                    networkName,
                                    null,
                                    0,
                                    null,
                                    0
                            );
                        }
                    }
                })
                .withNativeAdOptions(
                        new NativeAdOptions.Builder().build()
                )
                .build();
        // Sends an empty default request.
        adLoader.loadAd(new AdRequest.Builder().build());
        super.logMessage(unitId);
    }

    /**
     * Releases the SDK ad and the view reference; the nativeAd field itself is only cleared by the
     * next logMessage. The base call drops the listener and resets status.
     */
    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        adView = null;
        super.destroyAd();
    }

    /**
     * The ad is stored and adLoaded set before onLoaded fires, so a listener that calls showAd
     * from onAdLoaded finds it ready. Paid events are routed to reportPaidEvent, and success is
     * reported with the time since loadStartTime and the adapter name, or null when there is no
     * response info.
     */
    private void handleLoadedAd(String unitId, NativeAd nativeAd) {
        adLoaded = true;
        this.nativeAd = nativeAd;

        nativeAd.setOnPaidEventListener(this::reportPaidEvent);

        if (adCallback != null) {
            ResponseInfo resp = nativeAd.getResponseInfo();

            String networkName;
            if (resp == null) {
                networkName = null;
            } else {
                networkName = resp.getMediationAdapterClassName();
            }

            adCallback.onLoaded(placementId, unitId, elapsedSince(loadStartTime),
                    null, networkName, null, 0, 0, null, 0);
        }
    }

    /**
     * Returns null when view is null and the view itself when it is already a MediaView. Otherwise
     * the view must have a ViewGroup parent, because a null parent fails at indexOfChild. The
     * placeholder stays in the hierarchy, only hidden.
     */
    public static MediaView findOrCreateMediaView(View view) {
        if (view == null) {
            return null;
        }

        if (view instanceof MediaView) {
            return (MediaView) view;
        }

        Context context = view.getContext();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        MediaView mediaView = new MediaView(context.getApplicationContext());

        ViewParent parent = view.getParent();
        ViewGroup changeView = (ViewGroup) parent;
        int idx = changeView.indexOfChild(view);

        // Hide the placeholder and insert the MediaView right after it with the same layout params.
        view.setVisibility(View.GONE);

        // Example: a placeholder at index 2 puts the MediaView at index 3, and the GONE
        // placeholder takes up no space.
        changeView.addView(mediaView, idx + 1, params);
        return mediaView;
    }

}
