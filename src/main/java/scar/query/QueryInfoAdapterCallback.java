/*
 * Adapts a query-info generation callback to a SignalCallback. It passes failures through
 * unchanged and, on success, hands over the stored ad unit id together with the query string and
 * the QueryInfo itself.
 */
package scar.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import scar.signals.SignalCallback;

public class QueryInfoAdapterCallback extends QueryInfoGenerationCallback {

    private String adUnitId;
    private SignalCallback callback;

    public QueryInfoAdapterCallback(String adUnitId, SignalCallback callback) {
        this.adUnitId = adUnitId;
        this.callback = callback;
    }

    @Override
    public void onFailure(String error) {
        callback.onFailure(error);
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        callback.onSuccess(adUnitId, queryInfo.getQuery(), queryInfo);
    }
}
