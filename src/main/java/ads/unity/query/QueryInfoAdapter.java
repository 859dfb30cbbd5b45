/*
 * Pairs a per-placement store of QueryInfo signals with SCAR interstitial and rewarded ad objects.
 * The constructor creates one SignalHolder and gives it to a QuerySignalProvider assigned to a, so
 * that provider and the load methods share one store. Each load method builds its ad object from
 * the QueryInfo for the request's placement id and passes k_2.a a Runnable that starts loading.
 */
package ads.unity.query;

import android.content.Context;

import com.google.android.gms.ads.query.QueryInfo;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k_2;

import loading.AdLoadListener;
import loading.AdRequest;

import scarads.ScarInterstitialAd;
import scarads.ScarRewardedAd;

import app.scar.QuerySignalProvider;

import storage.SignalHolder;

/** Loads UnityAds SCAR ads using the stored query info. */
public class QueryInfoAdapter extends j_2 {

  private SignalHolder<QueryInfo> queryInfoStore;

  public QueryInfoAdapter(d_2 scarListener) {
    super(scarListener);
    this.queryInfoStore = new SignalHolder<>();
    this.a = new QuerySignalProvider(queryInfoStore);
  }

  @Override
  public void c(
      final Context context,
      final AdRequest request,
      final g_2 callback) {

    final ScarInterstitialAd provider =
        new ScarInterstitialAd(
            context,
            queryInfoStore.get(request.getPlacementId()),
            request,
            this.d,
            callback);

    com.unity3d.scar.adapter.common.k_2.a(
        new Runnable() {
          @Override
          public void run() {
            provider.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    // Registration through b.put happens only after a successful load, keyed by
                    // the same placement id whose QueryInfo built the ad.
                    QueryInfoAdapter.this.b.put(
                        request.getPlacementId(), provider);
                  }
                });
          }
        });
  }

  @Override
  public void e(
      final Context context,
      final AdRequest request,
      h_2 callback) {

    // Same flow as c, but it builds a ScarRewardedAd with an h_2 callback.
    final ScarRewardedAd provider =
        new ScarRewardedAd(
            context,
            queryInfoStore.get(request.getPlacementId()),
            request,
            this.d,
            callback);

    k_2.a(
        new Runnable() {
          @Override
          public void run() {
            provider.loadAd(
                new AdLoadListener() {
                  @Override
                  public void onAdLoaded() {
                    QueryInfoAdapter.this.b.put(
                        request.getPlacementId(), provider);
                  }
                });
          }
        });
  }
}
