/*
 * Singleton ad facade that asks MediationSwitch which mediation SDK to use and then forwards
 * initialization, activity attachment, consent, debug and readiness calls to that SDK's adapter.
 * Until initialize has chosen an adapter, the forwarding methods skip it but still do their own
 * extra work, such as writing Unity consent or toggling logging. setDebugMode also switches
 * AdRegistration logging and testing. resetAds and getSdkVersion do not depend on the adapter.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.AdMobInitializer;
import ads.AdSdkAdapter;
import ads.CoreLevelManager;
import ads.KeywordsManager;
import ads.MaxAdSdk;
import ads.MediationSwitch;
import ads.OxLogger;
import ads.SdkConfig;
import ads.SdkVersion;
import ads.UnityGdprWriter;
import cache.AdsCacheManager;

import com.amazon.device.ads.AdRegistration;

/**
 * Forwards ad SDK calls to the mediation platform selected for this device.
 */
public class AdManager implements AdSdkAdapter {

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile AdManager instance;
    /**
     * Adapter chosen in initialize; null until then, and chosen again on every initialize call.
     */
    private AdSdkAdapter delegate;
    private Context context;
    private boolean testMode = false;
    private int status = 0;
    private AdManager() {}

    /**
     * Test settings
     */
    private void applyTestSettings(boolean testAds) {
        AdRegistration.enableLogging(testAds);
        AdRegistration.enableTesting(testAds);
    }


    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(@NonNull Context context, @Nullable InitializationListener listener) {

        // The application context is stored instead of the caller's, so the singleton does not
        // keep the passed Activity or other short-lived context.
        this.context = context.getApplicationContext();

        int platform = detectPlatform(context);

        // 0 selects MAX, 1 selects AdMob
        if (platform == 0) {
            delegate = MaxAdSdk.getInstance();
        } else if (platform == 1) {
            delegate = AdMobInitializer.getInstance();
        } else {
            // Any other value from MediationSwitch, for example 2, fails here before any SDK has
            // been initialized.
            throw new IllegalArgumentException("Unknown Platform");
        }

        // If the chosen adapter already reports ready, the listener is told at once and the store
        // URL, level and keyword setup below is skipped.
        if (isReady()) {
            if (listener != null) listener.onInitializationComplete();
            return;
        }

        delegate.initialize(context, listener);

        // These setups run after the adapter's initialize call returns, and they receive the
        // caller's context rather than the stored application context.
        SdkConfig.setStoreUrlFromPackage(context);
        CoreLevelManager.getInstance().init(context);
        KeywordsManager.getInstance().init(context);
    }

    @Override
    public void attachActivity(Activity activity) {
        if (delegate != null) delegate.attachActivity(activity);
    }

    @Override
    public void setPrivacyConsent(boolean consent, Context context) {
        if (delegate != null) delegate.setPrivacyConsent(consent, context);

        // The Unity consent is written even when no adapter has been chosen yet.
        UnityGdprWriter.setConsent(context, consent);
    }

    @Override
    public boolean isReady() {
        return delegate != null && delegate.isReady();
    }

    @Override
    public void setDebugMode(boolean debug) {
        // The flag and logging are set even before initialize, but initialize does not pass this
        // flag to an adapter chosen later.
        this.testMode = debug;
        OxLogger.setEnabled(debug);

        if (delegate != null) {
            delegate.setDebugMode(debug);
        }

        applyTestSettings(debug);
    }


    public AdConfig getAdConfig() {
        return null;
    }

    @Override
    public String getSdkVersion() {
        // The version lookup is given this facade, not the chosen adapter.
        return SdkVersion.getVersion(this);
    }

    /**
     * Getters and Setters
     */

    public Context getContext() {
        return context;
    }

    public int getStatus() {
        return status;
    }

    public int detectPlatform(Context context) {
        return MediationSwitch.getMediationType(context);
    }

    public boolean isTestMode() {
        return testMode;
    }


    public void resetAds() {
        AdsCacheManager.reset();
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
