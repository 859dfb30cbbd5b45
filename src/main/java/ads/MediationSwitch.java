/*
 * Reads the chosen mediation type from the OxSDK_switchMediation preferences, falling back to
 * AdManager's current status when none is stored.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.ads.AdManager;

public class MediationSwitch {
    public static int getMediationType(Context context) {
        return readMediationSetting(context,"mediationTypeKey", AdManager.getInstance().getStatus());
    }

    public static int readMediationSetting(Context context, String key, int defaultValue) {
        SharedPreferences pref = context.getSharedPreferences("OxSDK_switchMediation", Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }

}
