/*
 * Produces bidding signals by asking QueryInfo to generate a query for the interstitial or
 * rewarded format. The result comes back asynchronously through QueryInfoAdapterCallback into an
 * AdapterSignalCallback, which wraps the caller's adapter callback and listener.
 */
package scar.query;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import scar.request.AdRequestProvider;

import scar.signals.AdapterSignalCallback;
import scar.signals.SignalProviderBase;
import scar.signals.SignalResultListener;

public class ScarBiddingSignalProvider extends SignalProviderBase {

    private AdRequestProvider requestProvider;

    public ScarBiddingSignalProvider(AdRequestProvider requestProvider) {
        this.requestProvider = requestProvider;
    }

    @Override
    public void generateSignal(Context context, String adUnitId, boolean isInterstitial,
            com.unity3d.scar.adapter.common.a_2 adapterCallback, SignalResultListener listener) {
        AdRequest adRequest = requestProvider.buildAdRequest();
        // Any request that is not interstitial is treated as rewarded; this code never chooses
        // another format.
        AdFormat adFormat = isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;

        QueryInfo.generate(context, adFormat, adRequest,
                new QueryInfoAdapterCallback(adUnitId,
                        new AdapterSignalCallback<>(adapterCallback, listener)));
    }

    @Override
    public void generateBiddingSignal(Context context, boolean isInterstitial,
            com.unity3d.scar.adapter.common.a_2 adapterCallback, SignalResultListener listener) {
        // The fixed name for each format is passed to generateSignal as the ad unit id and is
        // reported back as adUnitId when generation succeeds.
        String defaultAdUnitId = isInterstitial ? "gmaScarBiddingInterstitialSignal" : "gmaScarBiddingRewardedSignal";
        generateSignal(context, defaultAdUnitId, isInterstitial, adapterCallback, listener);
    }
}
