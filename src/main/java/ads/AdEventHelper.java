/*
 * Called last by AdEventLogger.dispatchEvent for each accepted event: onAdEvent ignores its name
 * and parameters and calls resetAdState, which fetches the AdManager config and returns null.
 */
package ads;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdConfig;
import app.ads.AdManager;

public class AdEventHelper
{
    @Nullable
    public static AdConfig resetAdState()
    {
        AdManager adManager = AdManager.getInstance();

        adManager.getAdConfig();

        return null;
    }

    public static void onAdEvent(@NonNull String eventName, @Nullable Bundle params)
    {
        resetAdState();
    }
}
