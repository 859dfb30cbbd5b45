/*
 * Holds one process-wide ConsentManager, chosen when initManager runs, and forwards calls to it.
 * Before initManager runs, attachContext does nothing, and showDialog and isConsentAvailable
 * return false.
 */
package ads

import android.app.Activity
import android.content.Context
import gdpr.ConsentCallback
import gdpr.ConsentSettings
import gdpr.DismissListener
import gdpr.GdprTool

object GdprManager {
    var manager: ConsentManager? = null
    var source: String? = null

    fun initManager(activity: Activity, defaultGDPRTool: GdprTool, gdprSource: String?, listener: ConsentCallback?){
        ConsentSettings.initialize(activity)
        source = gdprSource
        // A tool saved in ConsentSettings wins over the default passed in. ConsentSettings is
        // initialized on the line before so the saved value can be read.
        val tool = ConsentSettings.savedGdprTool()?: defaultGDPRTool
        OxLogger.debug("Init consent manger with:" + tool.name)
        // This when is used as an expression without an else, so it must cover every GdprTool
        // value; a new value needs a branch here.
        manager = when(tool){
            GdprTool.GOOGLE_UMP -> GoogleConsentManager()
            GdprTool.MAX -> MaxConsentManager()
        }

        // Consent is requested as soon as the manager is built. Calling initManager again replaces
        // the previous manager.
        manager?.requestConsent(activity, listener)
    }

    fun attachContext(context: Context){
        manager?.initialize(context)
    }

    fun showDialog(activity: Activity, force:Boolean, listener:DismissListener?): Boolean{
        return manager?.showConsentDialog(activity, force, listener)?: false
    }

    fun isConsentAvailable(): Boolean{
        return manager?.isGdprSubject()?: false
    }
}
