/*
 * Runs the consent flow for the max platform. requestConsent stores the application context and
 * the listener, and delivers the result right away only when either ad SDK reports ready;
 * otherwise a later initialize call delivers it. Whether GDPR applies is read from the AppLovin
 * SDK configuration. showConsentDialog uses the custom consent manager to show either the forced
 * consent activity or, when needed, the custom consent. Each step logs an analytics event whose
 * parameters start from the shared platform bundle.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import gdpr.ConsentCallback
import gdpr.DismissListener

class MaxConsentManager : ConsentManager {
    /**
     * Null until requestConsent runs; isGdprSubject returns false while it is null.
     */
    private var context: Context? = null
    private var listener: ConsentCallback? = null

    private val extraParams = Bundle().apply { putString("platform", "max") }

    /**
     * Sets up consent tracking. The result is sent at once only if an ad SDK is already ready;
     * otherwise the listener waits until initialize is called.
     */
    override fun requestConsent(activity: Activity, listener: ConsentCallback?) {
        context = activity.applicationContext
        trackConsentInit(activity)

        // Set before the readiness check because initialize returns early when no listener is
        // pending.
        this.listener = listener

        if (MaxAdSdk.getInstance().isReady || AdMobInitializer.getInstance().isReady) {
            initialize(activity)
        }
    }

    override fun initialize(context: Context) {
        val listener = this.listener ?: return

        val needsResolution = isGdprSubject()
        listener.onResult(needsResolution)
        // Cleared after the result is sent, so a second initialize call does nothing and the
        // listener hears the result once.
        this.listener = null

        if (needsResolution) {
            UnityGdprConsent.ensureConsentSet(context)
        }

        trackConsentInitFinished(context, needsResolution)
    }

    override fun showConsentDialog(
        activity: Activity,
        forceToShow: Boolean,
        dismissListener: DismissListener?,
    ): Boolean {
        if (!isGdprSubject()) {
            return false
        }

        // Forcing always opens the consent activity and reports true. Otherwise the custom consent
        // opens, and true is returned, only when needsConsent says so. Either dialog's dismissal
        // notifies the listener and logs a dismissal event.
        val willShow = if (forceToShow) {
            CustomConsentManager.getInstance(activity).showConsentActivity(activity) {
                dismissListener?.onDismiss()
                trackDialogDismissed(activity)
            }
            true
        } else {
            val needsResolution = CustomConsentManager.getInstance(activity).needsConsent()
            if (needsResolution) {
                CustomConsentManager.getInstance(activity).showCustomConsent(activity) {
                    dismissListener?.onDismiss()
                    trackDialogDismissed(activity)
                }
            }

            needsResolution
        }

        trackConsentShowDialog(activity, forceToShow, willShow)
        return willShow
    }

    override fun isGdprSubject(): Boolean {
        val context = context ?: return false
        // Any mediation type other than 0 counts as not subject to GDPR.
        if (MediationSwitch.getMediationType(context) != 0) {
            return false
        }

        // This is only a warning: the configuration is still read, and a null configuration
        // compares unequal to APPLIES, giving false.
        if (!AppLovinSdk.getInstance(context).isInitialized) {
            OxLogger.warnWithTag(TAG, "Checking gdpr subject before consent initialized")
        }
        return AppLovinSdk.getInstance(context).configuration?.consentDialogState ==
            AppLovinSdkConfiguration.ConsentDialogState.APPLIES
    }

    private fun trackConsentInit(context: Context) {
        AnalyticsLogger.logEvent2(context, "consent_init", extraParams)
    }

    private fun trackConsentShowDialog(
        context: Context,
        forceToShow: Boolean,
        willShow: Boolean,
    ) {
        // Copied so the added flags stay out of the shared bundle used by the other events.
        val extraParams = Bundle(this.extraParams)

        extraParams.putBoolean("force_to_show", forceToShow)
        extraParams.putBoolean("will_show", willShow)

        AnalyticsLogger.logEvent2(
            context,
            "consent_show_dialog",
            extraParams
        )
    }

    private fun trackDialogDismissed(context: Context) {
        AnalyticsLogger.logEvent2(
            context,
            "consent_dialog_dismissed",
            extraParams
        )
    }

    private fun trackConsentInitFinished(context: Context, subjectToGdpr: Boolean) {
        val extraParams = Bundle(this.extraParams)

        extraParams.putBoolean("subject_to_gdpr", subjectToGdpr)


        AnalyticsLogger.logEvent2(
            context,
            "consent_init_finish",
            extraParams
        )
    }

    companion object {
        private const val TAG = "MaxConsentManager"
    }
}
