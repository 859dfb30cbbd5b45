/*
 * Asks the Google Mobile Ads query API for a signal for one placement. The result goes through a
 * QueryInfoCallback tagged with the placement id into an AdapterSignalCallback, which also holds
 * the shared SignalHolder and the result listener. Requests without a placement id are answered as
 * unsupported through the base class.
 */
package app.scar;

import android.content.Context;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.QueryInfo;

import signals.AdapterSignalCallback;
import signals.SignalProviderBase;
import signals.SignalResultListener;
import signals.SignalHolder;

public class QuerySignalProvider extends SignalProviderBase {
    private SignalHolder<QueryInfo> signalHolder;

    public QuerySignalProvider(SignalHolder<QueryInfo> signalHolder) {
        this.signalHolder = signalHolder;
    }

    @Override
    public void requestSignal(Context context, String placementId, boolean isInterstitial, com.unity3d.scar.adapter.common.a_2 signalCallback, SignalResultListener signalResultListener) {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Any request that is not interstitial is generated as rewarded; no other format can be
        // chosen here.
        AdFormat adFormat = isInterstitial ? AdFormat.INTERSTITIAL : AdFormat.REWARDED;
        AdapterSignalCallback<QueryInfo> callback =
                new AdapterSignalCallback<QueryInfo>(signalCallback, signalHolder, signalResultListener);

        QueryInfo.generate(context,
                adFormat,
                adRequest,
                new QueryInfoCallback(placementId, callback));
    }

    @Override
    public void requestSignalNoPlacement(Context context, boolean isInterstitial, com.unity3d.scar.adapter.common.a_2 signalCallback, SignalResultListener signalResultListener) {
        // No query is generated on this path; the message and both callbacks go to the base
        // class's unsupported report.
        reportUnsupported("GMA v2000 - SCAR signal retrieval without a placementId not relevant",
                signalCallback, signalResultListener);
    }
}
