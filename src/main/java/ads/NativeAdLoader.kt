package ads

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Loads a Google native ad for the placement in the mediation configuration, hands it to the
 * mediation SDK through AdmobNativeAdMapper and relays clicks and impressions.
 */
internal class NativeAdLoader(
    val adConfiguration: MediationNativeAdConfiguration,
    val adLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
) {
    private var adCallback: MediationNativeAdCallback? = null

    private val context: Context get() = adConfiguration.context
    val placementId: String get() = AdmobUtils.getPlacementId(adConfiguration)

    fun loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            val error = AdmobUtils.createAdError(
                101,
                "Failed to load native ad from Admob. Missing or invalid Placement ID."
            )
            Log.e(TAG, error.toString())
            adLoadCallback.onFailure(error)
            return
        }

        val adLoader = AdLoader.Builder(context, placementId)
            .forNativeAd { nativeAd ->
                Log.d(TAG, "Ad was loaded.")
                adCallback = adLoadCallback.onSuccess(AdmobNativeAdMapper(nativeAd, context))
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(TAG, adError.toString())
                    adLoadCallback.onFailure(adError)
                }

                override fun onAdClicked() {
                    adCallback?.reportAdClicked()
                }

                override fun onAdImpression() {
                    adCallback?.reportAdImpression()
                }
            })
            .withNativeAdOptions(NativeAdOptions.Builder().build())
            .build()
        adLoader.loadAd(AdRequest.Builder().build())
    }

    companion object {
        private const val TAG = "AdmobMediationAdapter"
    }
}
