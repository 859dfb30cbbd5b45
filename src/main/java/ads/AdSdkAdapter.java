/*
 * Methods an ad network integration implements: startup with a context and optional listener,
 * activity binding, privacy consent, readiness, debug toggling and SDK version reporting.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.InitializationListener;

public interface AdSdkAdapter
{
    void initialize(@NonNull Context context, @Nullable InitializationListener listener);

    void attachActivity(Activity activity);

    void setPrivacyConsent(boolean hasConsent, Context context);

    boolean isReady();

    void setDebugMode(boolean enabled);

    String getSdkVersion();
}
