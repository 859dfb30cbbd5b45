/*
 * Adapter that starts AppLovin MAX with the "max" mediation provider and also starts the Amazon
 * bidding setup. When MAX reports completion, it applies the cache-disabled ad unit IDs, marks
 * itself ready, records the GDPR consent state, notifies the queued listeners and hands the
 * context to the GDPR manager. initialize answers at once if already ready; otherwise it clears
 * the flag and queues the listener until completion. appContext is stored by initialize, so
 * setDebugMode must come after it.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.InitializationListener;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import consent.ConsentHolder;
import consent.ConsentStatus;

import java.util.ArrayList;

/**
 * The Android SDK adapter for AppLovin MAX.
 */
public class MaxAdSdk implements AdSdkAdapter {

    public static volatile MaxAdSdk instance;

    public volatile boolean initialized;

    // Consent
    public final ConsentHolder consentState = new ConsentHolder();

    public boolean verboseLogging = false;

    public Context appContext;

    /**
     * Listeners wait here while start-up is in progress; each initialize call made before
     * completion adds its listener and calls initializeSdk again.
     */
    public final ArrayList<InitializationListener> pendingCallbacks = new ArrayList<>();

    public static MaxAdSdk getInstance() {
        if (instance == null) {
            synchronized (MaxAdSdk.class) {
                if (instance == null) instance = new MaxAdSdk();
            }
        }
        return instance;
    }

    @Override
    public void initialize(@NonNull Context context, @Nullable InitializationListener listener) {
        // Keeps the application context rather than the one passed in, for the later settings
        // calls.
        appContext = context.getApplicationContext();
        if (isReady()) {
            if (listener != null) listener.onInitializationComplete();
            return;
        }
        Log.i("OxAdSdk", getSdkVersion() + " (MAX) is initializing...");
        // Cleared so that isReady reports false until the completion callback runs.
        initialized = false;

        if (listener != null) pendingCallbacks.add(listener);

        final AppLovinSdk sdk = AppLovinSdk.getInstance(context);
        sdk.setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, configuration -> onSdkInitialized("MAX", context, configuration));

        // Amazon setup does not wait for MAX to finish; it posts its own work to the main thread.
        initAmazon(context);
    }

    // Init Amazon
    public final void initAmazon(Context context) {
        AmazonBidHelper.initialize(context);
    }

    private void onSdkInitialized(String platformName, Context context, AppLovinSdkConfiguration configuration) {
        // Runs before the ready flag and the listeners; if the metadata is rejected, the exception
        // stops the rest, so the adapter never becomes ready and no listener is called.
        applyCacheDisabledIds();

        initialized = true;
        Log.i("OxAdSdk", getSdkVersion() + " (" + platformName + ") initialization completed.");

        // Determine GDPR consent
        AppLovinSdkConfiguration.ConsentDialogState consentDialogState = configuration.getConsentDialogState();
        // Only APPLIES and DOES_NOT_APPLY map directly; every other dialog state is recorded as
        // UNKNOWN.
        if (consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
            consentState.setStatus(ConsentStatus.APPLIES);
        } else if (consentDialogState == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
            consentState.setStatus(ConsentStatus.DOES_NOT_APPLY);
        } else {
            consentState.setStatus(ConsentStatus.UNKNOWN);
        }

        // Notify callbacks
        for (InitializationListener listener : pendingCallbacks) {
            if (listener != null) listener.onInitializationComplete();
        }
        // Cleared after notifying, so each queued listener is called once.
        pendingCallbacks.clear();

        // Pass context to GDPR manager
        GdprManager.INSTANCE.attachContext(context);
    }

    @Override
    public void attachActivity(Activity activity) {
        // Despite its name, this only opens the MAX mediation debugger for the given activity.
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    @Override
    public void setPrivacyConsent(boolean hasUserConsent, Context context) {
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, context);
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void setDebugMode(boolean enableDebugMode) {
        verboseLogging = enableDebugMode;
        // Uses the context stored by initialize, which is null before the first initialize call.
        AppLovinSdk sdk = AppLovinSdk.getInstance(appContext);
        sdk.getSettings().setVerboseLogging(enableDebugMode);
    }


    /*
     禁用缓存广告
     */
    public final void applyCacheDisabledIds() {
        String ids = AppNameResolver.getMetaDataString(appContext, "ox.cache.disabled.ids");
        if (ids == null || ids.length() == 0) return;

        // The value goes to AppLovin as is, so "id1,id2" passes, while any space or full-width
        // comma throws.
        if (ids.contains(" ")) {
            throw new IllegalArgumentException("Space is not allowed in metadata:" + "ox.cache.disabled.ids");
        }

        if (ids.contains("，")) {
            throw new IllegalArgumentException("， is not allowed in metadata:" + "ox.cache.disabled.ids");
        }

        AppLovinSdk sdk = AppLovinSdk.getInstance(appContext);
        AppLovinSdkSettings settings = sdk.getSettings();
        if (settings != null) {
            settings.setExtraParameter("disable_b2b_ad_unit_ids", ids);
            OxLogger.debug("Setting cache disabled ids:" + ids);
        }
    }

    @Override
    public String getSdkVersion() {
        return SdkVersion.getVersion(this);
    }
}
