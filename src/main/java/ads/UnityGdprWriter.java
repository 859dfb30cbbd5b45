/*
 * Writes a GDPR consent value into Unity Ads metadata and sets the same "has_set" preference flag
 * that UnityGdprConsent checks, so that its default false is not written later.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.unity3d.ads.metadata.MetaData;

public class UnityGdprWriter {

    synchronized public static void setConsent(@NonNull final Context applicationContext, boolean consent) {
        MetaData gdprMetaData = new MetaData(applicationContext);
        gdprMetaData.set("gdpr.consent", consent);
        gdprMetaData.commit();

        SharedPreferences sp = applicationContext.getSharedPreferences("OxSdk_pref_unity_ads_gdpr", Context.MODE_PRIVATE);
        sp.edit().putBoolean("has_set", true).apply();
    }

}
