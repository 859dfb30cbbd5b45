/*
 * Relays the outcome of a QueryInfo generation to a SignalCallback: success passes on the ad unit
 * id fixed at construction together with the query string and the QueryInfo object, while failure
 * passes on only the message.
 */
package app.scar;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import signals.SignalCallback;

public class QueryInfoCallback extends QueryInfoGenerationCallback {
    private String adUnitId;
    private SignalCallback callback;

    public QueryInfoCallback(String adUnitId, SignalCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onQueryReady(adUnitId, queryInfo.getQuery(), queryInfo);
    }
    @Override
    public void onFailure(String message) {
        callback.onFailure(message);
    }
}
