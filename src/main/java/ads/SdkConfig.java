/*
 * Configures the PubMatic OpenWrap SDK by building the Play Store listing URL from the app's
 * package name and registering it as application info. It also marks an AppLovin MAX ad view for
 * test mode and response debugging through local extra parameters.
 */
package ads;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.pubmatic.sdk.common.OpenWrapSDK;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

import java.net.MalformedURLException;
import java.net.URL;

public class SdkConfig
{
    public static void setStoreUrlFromPackage(Context context)
    {
        setStoreUrl("https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static void setTestMode(MaxAdView adView, boolean isTest)
    {
        adView.setLocalExtraParameter("pm_test_mode", isTest);
        adView.setLocalExtraParameter("pm_enable_response_debugging", isTest);
    }

    public static void setStoreUrl(String storeUrl)
    {
        POBApplicationInfo appInfo = new POBApplicationInfo();

        try
        {
            // A malformed URL leaves the store URL unset, but the application info is still
            // registered below.
            appInfo.setStoreURL(new URL(storeUrl));
        }
        catch (MalformedURLException ignored)
        {
            // ignored.
        }

        // Set the store url.
        OpenWrapSDK.setApplicationInfo(appInfo);
    }
}
