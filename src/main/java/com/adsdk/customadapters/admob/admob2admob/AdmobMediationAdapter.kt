/*
 * Google Mobile Ads mediation adapter that serves banner, interstitial, native and rewarded
 * requests. For each, it creates the matching loader, starts its load and keeps it in a field.
 * Initialization does no setup and reports success at once. The SDK version is the running Mobile
 * Ads version; the adapter version is derived from it by appending a zero part and folding the
 * extra parts into the micro field. @Keep keeps the class from being removed or renamed by code
 * shrinking.
 */
package com.adsdk.customadapters.admob.admob2admob

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import ads.AdmobBannerAd
import ads.AdmobInterstitialAd
import ads.NativeAdLoader
import ads.RewardedAdLoader
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VersionInfo
import com.google.android.gms.ads.mediation.Adapter
import com.google.android.gms.ads.mediation.InitializationCompleteCallback
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerAdCallback
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration
import com.google.android.gms.ads.mediation.MediationConfiguration
import com.google.android.gms.ads.mediation.MediationInterstitialAd
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.gms.ads.mediation.MediationNativeAdConfiguration
import com.google.android.gms.ads.mediation.MediationRewardedAd
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.mediation.VersionInfo as AdapterVersion

@Keep
open class AdmobMediationAdapter : Adapter() {
    companion object {
        /**
         * Also used as the log tag by AdmobBannerAd.
         */
        const val TAG = "AdmobMediationAdapter"
    }

    /**
     * Copies the three version parts from the SDK's VersionInfo into the mediation VersionInfo
     * type.
     */
    private fun toAdapterVersion(gmaVersionInfo: VersionInfo): AdapterVersion {
        return AdapterVersion(
            gmaVersionInfo.majorVersion,
            gmaVersionInfo.minorVersion,
            gmaVersionInfo.microVersion
        )
    }

    override fun initialize(
        context: Context,
        initCompleteCallback: InitializationCompleteCallback,
        mediationConfigurations: MutableList<MediationConfiguration>
    ) {
        Log.d(TAG, "initialize")
        // The mediation configurations are ignored, and success is reported on every call.
        initCompleteCallback.onInitializationSucceeded()
    }

    /**
     * Holds only the latest banner loader; each load replaces it, and the other formats follow the
     * same pattern.
     */
    private var bannerAdLoader: AdmobBannerAd? = null

    override fun loadBannerAd(
        adConfiguration: MediationBannerAdConfiguration,
        adLoadCallback: MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>
    ) {
        // The loader is stored even when loadAd fails at once, as with an empty placement ID.
        AdmobBannerAd(adConfiguration, adLoadCallback).also {
            it.loadAd()

            bannerAdLoader = it
        }
    }

    private var interstitialAdLoader: AdmobInterstitialAd? = null

    override fun loadInterstitialAd(
        mediationAdConfiguration: MediationInterstitialAdConfiguration,
        mediationAdLoadCallback: MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>
    ) {
        AdmobInterstitialAd(mediationAdConfiguration, mediationAdLoadCallback).also {
            it.loadAd()

            interstitialAdLoader = it
        }
    }

    private var nativeAdLoader: NativeAdLoader? = null

    override fun loadNativeAd(
        adConfiguration: MediationNativeAdConfiguration,
        adLoadCallback: MediationAdLoadCallback<UnifiedNativeAdMapper, MediationNativeAdCallback>
    ) {
        NativeAdLoader(adConfiguration, adLoadCallback).also {
            it.loadAd()

            nativeAdLoader = it
        }
    }

    private var rewardedAdLoader: RewardedAdLoader? = null

    override fun loadRewardedAd(
        adConfiguration: MediationRewardedAdConfiguration,
        adLoadCallback: MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>
    ) {
        RewardedAdLoader(adConfiguration, adLoadCallback).also {
            it.loadAd()

            rewardedAdLoader = it
        }
    }

    override fun getSDKVersionInfo(): AdapterVersion {
        val versionNum = MobileAds.getVersion()

        return toAdapterVersion(versionNum)
    }

    override fun getVersionInfo(): AdapterVersion {
        // Appending .0 gives a three-part version string a fourth part, so 1.2.3 becomes 1.2.3.0.
        val adapterVersion = getSDKVersionInfo().toString() + ".0"

        // Split the string into an array of components: [major, minor, bugfix, micro, patch].
        val split = adapterVersion.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (split.size >= 4) {
            val major = split[0].toInt()
            val minor = split[1].toInt()
            val bugfix = split[2].toInt() * 100 + split[3].toInt()
            // If there's a patch, add it to the micro component.
            val micro = if (split.size >= 5) bugfix * 100 + split[4].toInt() else bugfix
            // With a fifth part, as in 1.2.3.4.5, micro becomes 304*100+5 = 30405, so the result
            // is 1.2.30405.
            return toAdapterVersion(VersionInfo(major, minor, micro))
        }

        val errorMessage = String.format(
            "Unexpected adapter version format: %s. Returning 0.0.0 for adapter version.",
            adapterVersion
        )
        Log.w(TAG, errorMessage)

        // Any version string with fewer than four parts after splitting ends here and is reported
        // as 0.0.0 with a warning.
        return toAdapterVersion(VersionInfo(0, 0, 0))
    }
}
