/*
 * Adapts a Google Mobile Ads interstitial to the mediation interface: loadAd fetches an ad for the
 * configured placement, and showAd displays it and forwards its full-screen events. A successful
 * load stores both the ad and the MediationInterstitialAdCallback returned by onSuccess, and
 * showAd relies on both, so showAd can only display something after a successful load. Closing the
 * ad or failing to show it clears the stored ad, so each loaded ad is shown at most once.
 */
package ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration

internal class AdmobInterstitialAd(
    val adConfiguration: MediationInterstitialAdConfiguration,
    val adLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
) : MediationInterstitialAd {

    private var interstitialAd: InterstitialAd? = null
    private var adCallback: MediationInterstitialAdCallback? = null

    private val context: Context get() = adConfiguration.context
    /**
     * This is recomputed from adConfiguration on every read; it is not cached.
     */
    val placementId: String? get() = AdmobUtils.getPlacementId(adConfiguration)
    fun loadAd(){
        // Make sure the passed in Placement ID parameter is valid.
        if (TextUtils.isEmpty(placementId)) {
            // TextUtils.isEmpty is true for null as well as for an empty string, so either one
            // ends here with no request made. The load callback gets onFailure and the method
            // returns.
            val error: AdError = AdmobUtils.createAdError(
                101,
                "Failed to load interstitial ad from Admob. Missing or invalid Placement ID."
            )
            Log.e(TAG, error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        // Create an ad request.
        val adRequest: AdRequest = AdRequest.Builder().build()

        // Load an interstitial ad.
        InterstitialAd.load(context,
            placementId!!,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d(TAG, "Ad was loaded.")

                    // The parameter shadows the property, so the assignment is qualified. The ad
                    // is stored before success is reported, so showAd can find it as soon as
                    // onSuccess runs.
                    this@AdmobInterstitialAd.interstitialAd = interstitialAd
                    // onSuccess returns the callback used for every later open, close, click and
                    // impression report. Until this line runs, adCallback is null.
                    adCallback = adLoadCallback.onSuccess(this@AdmobInterstitialAd)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.toString())
                    // The load callback has no property named interstitialAd, so this clears the
                    // outer class's field.
                    interstitialAd = null
                    adLoadCallback.onFailure(adError)
                }
            })
    }

    override fun showAd(context: Context) {
        // Set a full screen content callback.
        interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                Log.d(TAG, "Ad was clicked.")
                if (adCallback != null) {
                    adCallback!!.reportAdClicked()
                }
            }

            override fun onAdDismissedFullScreenContent() {
                Log.d(TAG, "Ad dismissed fullscreen content.")
                // With the ad cleared, any later showAd call takes the not-ready branch.
                interstitialAd = null
                adCallback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.e(TAG, "Ad failed to show fullscreen content.")
                interstitialAd = null
                adCallback?.onAdFailedToShow(adError)
            }

            override fun onAdImpression() {
                Log.d(TAG, "Ad recorded an impression.")
                if (adCallback != null) {
                    adCallback!!.reportAdImpression()
                }
            }

            override fun onAdShowedFullScreenContent() {
                Log.d(TAG, "Ad showed fullscreen content.")
                if (adCallback != null) adCallback!!.onAdOpened()
            }
        }

        // Showing needs an Activity. Otherwise nothing is shown and adCallback is told so.
        if (interstitialAd != null && context is Activity) {
            // Here context is the showAd parameter, which shadows the configuration's context
            // property. An application Context fails the Activity test and goes to the else
            // branch.
            interstitialAd?.show(context)
        } else {
            Log.d(TAG, "The interstitial ad wasn't ready yet.")
            // If no load has ever succeeded, adCallback is still null, so this failure is only
            // logged.
            adCallback?.onAdFailedToShow(
                AdmobUtils.createAdError(
                    AdRequest.ERROR_CODE_INTERNAL_ERROR,
                    "The interstitial ad wasn't ready yet or the context is not an Activity."
                )
            )
        }
    }

    companion object {
        private const val TAG = "AdmobMediationAdapter"
    }
}
