/*
 * Wraps a Google Mobile Ads AdView as a mediation banner. The constructor builds the view with the
 * configured placement ID and size and registers this object as its listener. loadAd then either
 * fails at once through the load callback or sends a plain request. From there, listener events
 * drive the flow: a successful load hands this object to the load callback and keeps the returned
 * banner callback for later click and impression reports, while a failed load goes straight to the
 * load callback.
 */
package ads

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.adsdk.customadapters.admob.admob2admob.AdmobMediationAdapter.Companion.TAG
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration

class AdmobBannerAd(
    private val adConfiguration: MediationBannerAdConfiguration,
    private val adLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
) : AdListener(), MediationBannerAd {
    /**
     * Stays null until onAdLoaded, so clicks or impressions before a successful load are only
     * logged.
     */
    private var mediationCallback: MediationBannerAdCallback? = null
    /**
     * The context used here is a getter over adConfiguration, so it works even though it is
     * declared below this property.
     */
    private val adView = AdView(context).apply {
        adUnitId = getPlacementId()
        adSize = adConfiguration.adSize
        adListener = this@AdmobBannerAd
    }

    private val context: Context
        get() = adConfiguration.context

    private fun getPlacementId(): String = AdmobUtils.getPlacementId(adConfiguration)

    fun loadAd() {

        // An empty placement ID fails with code 101, and no request is sent.
        if (TextUtils.isEmpty(getPlacementId())) {
            val error = AdmobUtils.createAdError(
                101,
                "Failed to load banner ad from Admob. Missing or invalid " + "Placement ID."
            )
            Log.e(TAG, error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        val adRequest = AdRequest.Builder().build()

        adView.loadAd(adRequest)
    }

    override fun getView(): View {

        return adView
    }

    override fun onAdClicked() {
        Log.d(TAG, "Ad was clicked.")
        if (mediationCallback != null) {
            mediationCallback!!.reportAdClicked()
        }
    }

    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d(TAG, adError.toString())
        adLoadCallback.onFailure(adError)
    }

    override fun onAdImpression() {
        Log.d(TAG, "Ad recorded an impression.")
        if (mediationCallback != null) {
            mediationCallback!!.reportAdImpression()
        }
    }

    override fun onAdLoaded() {
        // Only post ad impressions after ad has successfully loaded.
        Log.d(TAG, "Ad was loaded.")
        // onSuccess returns the banner callback that click and impression events report to from
        // now on.
        mediationCallback = adLoadCallback.onSuccess(this)
    }
}
