/*
 * Implements ConsentManager on top of the User Messaging Platform. requestConsent must run first:
 * it fetches the consent information, stores it in consentInfo, and tells the callback whether a
 * consent form is available, which this class treats as being subject to GDPR. showConsentDialog
 * then shows either the privacy options form or the consent form on the main thread, and dismissal
 * is passed on to the DismissListener. Each step also sends an analytics event built from the base
 * extras bundle.
 */
package ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import gdpr.ConsentCallback
import gdpr.DismissListener
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class GoogleConsentManager : ConsentManager {

    /**
     * This is null until requestConsent runs, and every read here treats null as no form
     * available.
     */
    var consentInfo: ConsentInformation? = null
    /**
     * One base Bundle is shared by every analytics event. Each log call copies it before adding
     * its own keys.
     */
    private val extras: Bundle = Bundle().apply {
        putString("platform", "google")
    }

    companion object {
        private const val TAG = "GoogleConsentManager"
    }

    /**
     * This does nothing, so GdprManager.attachContext has no effect with this manager.
     */
    override fun initialize(context: Context) {
    }

    override fun requestConsent(activity: Activity, callback: ConsentCallback?) {
        logInit(activity)
        // The request marks the user as not under the age of consent.
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        consentInfo = UserMessagingPlatform.getConsentInformation(activity)
        // The first lambda runs when the update succeeds; the second runs with the FormError when
        // it fails.
        consentInfo?.requestConsentInfoUpdate(activity, params, {
            onConsentInfoReady(callback, activity)
        }, { error ->
            onConsentInfoFailed(callback, activity, error)
        })
    }

    private fun onConsentInfoReady(callback: ConsentCallback?, activity: Activity) {
        val isSubject = (consentInfo?.isConsentFormAvailable ?: false)
        callback?.onResult(isSubject)
        OxLogger.debugWithTag(TAG, "Consent check result, isSubjectToGDPR:$isSubject")
        logInitFinish(activity, isSubject)
    }

    private fun onConsentInfoFailed(
        callback: ConsentCallback?,
        activity: Activity,
        error: FormError
    ) {
        // A failed update is reported as not subject, so the callback still gets a result.
        callback?.onResult(false)
        OxLogger.errorWithTag(TAG, "Request consent error:" + error.message)
        logError(activity, error.message)
    }

    override fun isGdprSubject(): Boolean {
        // This reads the live value on each call, so the answer can change after a later consent
        // update.
        val isGdprSubject = if (consentInfo != null) {
            consentInfo!!.isConsentFormAvailable
        } else {
            OxLogger.warnWithTag(TAG, "Checking gdpr subject before consent initialized")
            false
        }
        return isGdprSubject
    }

    override fun showConsentDialog(
        activity: Activity,
        force: Boolean,
        listener: DismissListener?
    ): Boolean {
        val ready: Boolean
        // Forced mode opens the privacy options form whether or not a form is available. Here
        // ready only reports availability, in the return value and the log event.
        if (force) {
            ready = consentInfo?.isConsentFormAvailable ?: false
            // Each call creates a new MainScope, so the form is launched on the main thread.
            MainScope().launch {
                UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
                    onConsentResult(listener, activity, error)
                }
            }
        } else {
            ready =
                consentInfo?.isConsentFormAvailable ?: false && (consentInfo?.consentStatus
                    ?: ConsentInformation.ConsentStatus.UNKNOWN) == ConsentInformation.ConsentStatus.REQUIRED
            // When ready is false, nothing is shown and the listener is never dismissed on this
            // path.
            if (ready) {
                MainScope().launch {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { error ->
                        onConsentResult(listener, activity, error)
                    }
                }
            }
        }
        logShowDialog(activity, force, ready)
        return ready
    }

    /**
     * The listener is dismissed whether or not error is null; the error itself is not looked at.
     */
    private fun onConsentResult(listener: DismissListener?, activity: Activity, error: FormError?) {
        if(consentInfo != null){
            OxLogger.debugWithTag(TAG, "On consent result, status:" + consentInfo!!.consentStatus)
        }

        listener?.onDismiss()
        logDismissed(activity, consentInfo?.consentStatus)
    }


    private fun logDismissed(context: Context, status: Int?){
        val extras = Bundle(this.extras)
        // A null status, which happens when consentInfo was never set, leaves the key out of the
        // event.
        if (status != null) {
            extras.putInt("google_consent_status", status)
        }
        AnalyticsLogger.logEvent2(context, "consent_dialog_dismissed", extras)
    }

    private fun logError(context: Context, msg: String?) {
        val extras = Bundle(this.extras)
        if (msg != null) {
            extras.putString("error_msg", msg)
        }
        AnalyticsLogger.logEvent2(context, "consent_error", extras)
    }

    private fun logInitFinish(context: Context, subjectTo: Boolean) {
        val extras = Bundle(this.extras)
        extras.putBoolean("subject_to_gdpr", subjectTo)
        AnalyticsLogger.logEvent2(context, "consent_init_finish", extras)
    }

    private fun logShowDialog(context: Context, force: Boolean, willShow: Boolean) {
        val extras = Bundle(this.extras)
        extras.putBoolean("force_to_show", force)
        extras.putBoolean("will_show", willShow)
        AnalyticsLogger.logEvent2(context, "consent_show_dialog", extras)
    }

    private fun logInit(context: Context) {
        // This passes the base bundle itself rather than a copy of it.
        AnalyticsLogger.logEvent2(context, "consent_init", extras)
    }
}
