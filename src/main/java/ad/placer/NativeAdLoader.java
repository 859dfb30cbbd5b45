/*
 * Loads native ads one request at a time and keeps finished ones in a queue for the list to take.
 * loadAdIfNeeded starts a request only when none is in flight and the calculator's position for
 * the next attempt lies inside the required count. Success and failure callbacks both clear the
 * in-flight flag and call loadAdIfNeeded again, so requests run back to back until enough have
 * been started, and takeNextAd tops up the same way. One lock guards the queue, the flag and the
 * attempt counter.
 */
package ad.placer;

import android.content.Context;

import androidx.annotation.Nullable;

import ads.OxLogger;

import ads2.NativeAdBase;
import ads2.NativeAdListener;
import ads2.ViewBinder;

import java.util.LinkedList;
import java.util.Queue;

public class NativeAdLoader extends NativeAdListener {

    public final String adUnitId;
    public final String extraData;
    public final ads.AdPlacer positionCalculator;
    public final Queue<NativeAdBase> readyAds = new LinkedList<>();
    public final Context context;
    public AdLoadListener listener;

    /**
     * At most one request runs at once; currentAd is that request.
     */
    public boolean loading = false;
    public NativeAdBase currentAd;
    public int requiredCount;
    /**
     * Counts started requests and picks which placement position to check next; destroyQueuedAds
     * resets it to 0.
     */
    public int loadAttempts;

    public ViewBinder adListener;
    public final Object lock = new Object();

    public NativeAdLoader(final AdPlacerSettings settings, final ads.AdPlacer positionCalculator, Context context, AdLoadListener listener) {
        this.adUnitId = settings.getAdUnitId();
        this.extraData = settings.getExtraData();
        this.positionCalculator = positionCalculator;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();

        if (listener != null) {
            listener.onNativeAdClicked();
        }
    }

    @Override
    public void onAdError(String errorCode, String errorReason) {
        super.onAdError(errorCode, errorReason);
        synchronized (lock) {
            loading = false;
            // A failed request still used up its attempt index, so the next check moves on to the
            // following position.
            loadAdIfNeeded();
        }

        if (listener != null) {
            listener.onNativeAdFailed(errorReason);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        synchronized (lock) {
            // On success the in-flight ad moves to the ready queue before the next request may
            // replace currentAd.
            readyAds.add(currentAd);
            loading = false;
            loadAdIfNeeded();
        }
        if (listener != null) {
            listener.onNativeAdLoaded();
        }
    }

    public void destroyQueuedAds() {
        synchronized (lock) {
            for (final NativeAdBase ad : readyAds) {
                destroyAd(ad);
            }
            readyAds.clear();
            loadAttempts = 0;
        }
    }

    /**
     * Raising the count can start a load at once, for example when the list grows.
     */
    public void setRequiredCount(final int requiredCount) {
        this.requiredCount = requiredCount;
        loadAdIfNeeded();
    }

    public void destroyAd(final NativeAdBase nativeAd) {
        nativeAd.destroyAd();
    }

    public void setAdListener(final ViewBinder adListener) {
        this.adListener = adListener;
    }

    /**
     * The listener is cleared first so that no loaded or failed event is forwarded after release.
     */
    public void release() {
        listener = null;
        destroyQueuedAds();
        if (currentAd != null) {
            currentAd.destroyAd();
        }
    }

    @Nullable
    public NativeAdBase takeNextAd() {
        synchronized (lock) {
            // Queue.remove throws when the queue is empty, so callers check hasReadyAd first.
            final NativeAdBase nativeAd = readyAds.remove();
            loadAdIfNeeded();
            return nativeAd;
        }
    }

    public boolean hasReadyAd() {
        synchronized (lock) {
            return !readyAds.isEmpty();
        }
    }

    // Starts one more ad request when the next placement position lies within the required count
    public void loadAdIfNeeded() {
        synchronized (lock) {
            final int numAds = positionCalculator.getPositionAt(loadAttempts);
            // With requiredCount 10, a position of 4 loads because 10 > 5, a position of 9 does
            // not because 10 > 10 is false, and -1 means no further position.
            boolean moreAdsNeeded = numAds != -1 && requiredCount > numAds + 1;
            if (!loading && moreAdsNeeded) {
                OxLogger.debugWithTag("OxAdPlacer", "Loading ads");
                loading = true;
                loadAttempts++;
                currentAd = NativeAdBase.create(context, adUnitId);
                currentAd.setViewBinder(adListener);
                currentAd.setListener(this);
                currentAd.logOnMainThread(extraData);
            }
        }
    }

    public interface AdLoadListener {

        void onNativeAdClicked();
        void onNativeAdFailed(String message);
        void onNativeAdLoaded();

    }
}
