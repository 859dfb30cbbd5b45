package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.ads.AdManager;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

/**
 * A banner ad: a MAX banner (with an Amazon bid first when an APS banner slot is configured) on
 * platform 0, an AdMob banner otherwise. The listener hears onAdLoaded once there is something to
 * attach to a container.
 */
public class AdBanner {
    private final Activity activity;
    private final String adUnitId;
    private AdListenerAdapter listener;
    private MaxAdView maxAdView;
    private AdView admobAdView;
    private long loadStartTime;

    public static AdBanner create(Activity activity, String adUnitId) {
        return new AdBanner(activity, adUnitId);
    }

    private AdBanner(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setListener(AdListenerAdapter listener) {
        this.listener = listener;
    }

    public void load(String placement) {
        loadStartTime = System.currentTimeMillis();
        AdEventLogger.logAdRequest("banner", adUnitId, placement);
        if (AdManager.getInstance().detectPlatform(activity) == 0) {
            loadMax(placement);
        } else {
            loadAdmob(placement);
        }
    }

    private void loadMax(String placement) {
        maxAdView = new MaxAdView(adUnitId, activity);
        maxAdView.setPlacement(placement);
        SdkConfig.setTestMode(maxAdView, AdManager.getInstance().isTestMode());
        maxAdView.setRevenueListener(ad -> AdRevenueTracker.trackMaxAdRevenue(ad, placement));
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                onLoaded(placement, ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                onFailed(placement, error.getMessage());
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                onClicked(placement, ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                if (listener != null) listener.onAdDismissed();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                if (listener != null) listener.onAdError(adUnitId, error.getMessage());
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                if (listener != null) listener.onAdExpanded();
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                if (listener != null) listener.onAdCollapsed();
            }
        });

        // The Amazon bid, won or lost, rides along with the MAX request.
        if (AmazonBidHelper.hasBannerSlot(activity)) {
            AmazonBidHelper.loadBannerBid(activity, new AmazonBidHelper.BidCallback() {
                @Override
                public void onFailure(@NonNull AdError adError) {
                    if (maxAdView == null) return;
                    maxAdView.setLocalExtraParameter("amazon_ad_error", adError);
                    maxAdView.loadAd();
                }

                @Override
                public void onSuccess(@NonNull DTBAdResponse response) {
                    if (maxAdView == null) return;
                    maxAdView.setLocalExtraParameter("amazon_ad_response", response);
                    maxAdView.loadAd();
                }
            });
        } else {
            maxAdView.loadAd();
        }
    }

    private void loadAdmob(String placement) {
        admobAdView = new AdView(activity);
        admobAdView.setAdUnitId(adUnitId);
        admobAdView.setAdSize(AdSize.BANNER);
        admobAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded(placement, null);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                onFailed(placement, error.getMessage());
            }

            @Override
            public void onAdClicked() {
                onClicked(placement, null);
            }

            @Override
            public void onAdOpened() {
                if (listener != null) listener.onAdExpanded();
            }

            @Override
            public void onAdClosed() {
                if (listener != null) listener.onAdCollapsed();
            }
        });
        admobAdView.loadAd(new AdRequest.Builder().build());
    }

    private void onLoaded(String placement, String networkName) {
        AdEventLogger.logAdLoaded("banner", adUnitId, placement, System.currentTimeMillis() - loadStartTime,
                null, networkName, null, -1, -1, null, 0);
        if (listener != null) listener.onAdLoaded();
    }

    private void onFailed(String placement, String error) {
        AdEventLogger.logAdFailed("banner", adUnitId, placement, error, System.currentTimeMillis() - loadStartTime);
        if (listener != null) listener.onAdError(adUnitId, error);
    }

    private void onClicked(String placement, String networkName) {
        AdEventLogger.logAdClick("banner", adUnitId, placement, null, networkName, null, -1, null, 0);
        if (listener != null) listener.onAdClicked();
    }

    /** Moves the banner view into the container, which then holds only the banner. */
    public void attachTo(ViewGroup container) {
        View view = maxAdView != null ? maxAdView : admobAdView;
        if (view == null || container == null) return;
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.removeAllViews();
        container.addView(view);
    }

    public void destroy() {
        listener = null;
        if (maxAdView != null) {
            maxAdView.destroy();
            maxAdView = null;
        }
        if (admobAdView != null) {
            admobAdView.destroy();
            admobAdView = null;
        }
    }
}
