// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads): only the members this app calls.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface MediationInterstitialAd {
    void showAd(Context context);
}
