package ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Loads a Google rewarded ad for the placement in the mediation configuration and relays load,
 * show and reward events to the mediation callbacks (the rewarded twin of AdmobInterstitialAd).
 */
internal class RewardedAdLoader(
    val adConfiguration: MediationRewardedAdConfiguration,
    val adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
) : MediationRewardedAd {

    private var rewardedAd: RewardedAd? = null
    private var adCallback: MediationRewardedAdCallback? = null

    private val context: Context get() = adConfiguration.context
    val placementId: String get() = AdmobUtils.getPlacementId(adConfiguration)

    fun loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            val error = AdmobUtils.createAdError(
                101,
                "Failed to load rewarded ad from Admob. Missing or invalid Placement ID."
            )
            Log.e(TAG, error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        RewardedAd.load(context, placementId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                Log.d(TAG, "Ad was loaded.")
                rewardedAd = ad
                adCallback = adLoadCallback.onSuccess(this@RewardedAdLoader)
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.d(TAG, adError.toString())
                rewardedAd = null
                adLoadCallback.onFailure(adError)
            }
        })
    }

    override fun showAd(context: Context) {
        val ad = rewardedAd
        if (ad == null || context !is Activity) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.")
            adCallback?.onAdFailedToShow(
                AdmobUtils.createAdError(
                    AdRequest.ERROR_CODE_INTERNAL_ERROR,
                    "The rewarded ad wasn't ready yet or the context is not an Activity."
                )
            )
            return
        }
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdClicked() {
                adCallback?.reportAdClicked()
            }

            override fun onAdDismissedFullScreenContent() {
                rewardedAd = null
                adCallback?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                rewardedAd = null
                adCallback?.onAdFailedToShow(adError)
            }

            override fun onAdImpression() {
                adCallback?.reportAdImpression()
            }

            override fun onAdShowedFullScreenContent() {
                adCallback?.onAdOpened()
                adCallback?.onVideoStart()
            }
        }
        ad.show(context) { reward ->
            adCallback?.onVideoComplete()
            adCallback?.onUserEarnedReward(reward)
        }
    }

    companion object {
        private const val TAG = "AdmobMediationAdapter"
    }
}
