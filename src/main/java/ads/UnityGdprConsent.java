/*
 * Writes a GDPR consent value into Unity Ads metadata and records in private preferences that a
 * value has been written. ensureConsentSet writes false only when no earlier write is recorded, so
 * it never replaces a value set through setConsent. Both methods lock on the class.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.unity3d.ads.metadata.MetaData;

public class UnityGdprConsent {

    synchronized public static void ensureConsentSet(@NonNull final Context applicationContext) {
        SharedPreferences sp = applicationContext.getSharedPreferences("OxSdk_pref_unity_ads_gdpr", Context.MODE_PRIVATE);
        if (!sp.getBoolean("has_set", false)) {
            setConsent(applicationContext, false);
        }
    }

    synchronized public static void setConsent(@NonNull final Context context, boolean consent) {
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", consent);
        gdprMetaData.commit();

        SharedPreferences sp = context.getSharedPreferences("OxSdk_pref_unity_ads_gdpr", Context.MODE_PRIVATE);
        // The flag is stored after the metadata commit, which lets ensureConsentSet skip its
        // default write from then on.
        sp.edit().putBoolean("has_set", true).apply();
    }

}
