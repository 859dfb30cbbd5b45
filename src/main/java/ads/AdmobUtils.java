package ads;

import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;

/**
 * Helpers of the AdMob-to-AdMob custom mediation adapter.
 */
public class AdmobUtils {
    /** The AdMob ad unit to load, set on the ad server as the custom event's parameter; "" when none. */
    public static String getPlacementId(MediationAdConfiguration configuration) {
        Bundle parameters = configuration.getServerParameters();
        String id = parameters == null ? null
                : parameters.getString(MediationAdConfiguration.CUSTOM_EVENT_SERVER_PARAMETER_FIELD);
        return id == null ? "" : id;
    }

    public static AdError createAdError(int code, String message) {
        return new AdError(code, message, "com.adsdk.customadapters.admob.admob2admob");
    }
}
