/*
 * Singleton adapter that starts the Google Mobile Ads SDK and runs every listener queued while it
 * was pending. initialize stores the application context and answers at once if already
 * initialized. Otherwise it queues the listener, then either finishes immediately when the SDK
 * already reports READY, or calls MobileAds.initialize and finishes in onInitFinished. Both finish
 * paths set the initialized flag, run and clear the queue, and hand the context to GdprManager.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.InitializationListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import consent.ConsentHolder;

import java.util.ArrayList;
import java.util.Map;

public class AdMobInitializer implements AdSdkAdapter {

    /**
     * Created lazily through getInstance with double-checked locking. It is volatile so that a
     * thread seeing a non-null value also sees a fully built object.
     */
    public static volatile AdMobInitializer instance;

    public boolean debugLogging = false;
    public Context context;
    /**
     * Set false at the start of each real initialization and true in either finish path; isReady
     * reports it.
     */
    public volatile boolean initialized;

    public final ConsentHolder initCallbackHolder = new ConsentHolder();
    /**
     * Listeners queued by initialize while the SDK is not ready. The queue is emptied right after
     * the listeners are run, so a queued entry is called once.
     */
    public final ArrayList<InitializationListener> pendingCallbacks = new ArrayList<>();

    public static AdMobInitializer getInstance() {
        if (instance == null) {
            synchronized (AdMobInitializer.class) {
                if (instance == null) {
                    instance = new AdMobInitializer();
                }
            }
        }
        return instance;
    }

    @Override
    public void initialize(@NonNull Context context, @Nullable InitializationListener initializationCompleteCallback) {
        // Keeping the application context rather than the caller's context stops the singleton
        // from holding on to an Activity.
        this.context = context.getApplicationContext();
        // When already ready, only the given callback runs.
        if(isReady()) {
            if (initializationCompleteCallback != null) initializationCompleteCallback.onInitializationComplete();
            return;
        }
        Log.i("OxAdSdk", getSdkVersion() + " (AdMob) is initializing...");
        initialized = false;
        if(initializationCompleteCallback != null) {
            pendingCallbacks.add(initializationCompleteCallback);
        }

        try {
            // If the SDK's own adapter entry already reports READY, the queue is flushed here and
            // MobileAds.initialize is not called again. Any exception while reading the status is
            // ignored and falls through to a normal start.
            InitializationStatus status = MobileAds.getInitializationStatus();
            if (status != null) {
                AdapterStatus adapterStatus = status.getAdapterStatusMap().get("com.google.android.gms.ads.MobileAds");
                AdapterStatus.State state = adapterStatus != null ? adapterStatus.getInitializationState() : null;
                if (AdapterStatus.State.READY == state) {
                    initialized = true;
                    Log.i("OxAdSdk", getSdkVersion() + " (AdMob) initialization completed.");
                    for (InitializationListener listener : pendingCallbacks) {
                        if (listener != null) {
                            listener.onInitializationComplete();
                        }
                    }
                    pendingCallbacks.clear();
                    GdprManager.INSTANCE.attachContext(context);
                    return;
                }
            }
        } catch (Exception ignore) {
        }
        // Reached when the status is null, not READY, or could not be read. The callback later
        // finishes with the final status.
        MobileAds.initialize(context, status -> onInitFinished("AdMob", context, status));
    }

    /**
     * Completion handler for MobileAds.initialize; source only labels the log line.
     */
    private void onInitFinished(String source, Context appContext, InitializationStatus status) {
        initialized = true;
        Log.i("OxAdSdk", getSdkVersion() + " ("+ source +") initialization completed.");

        // In debug mode, logs the description, latency and state of each adapter in the final
        // status.
        if(this.debugLogging) {
            Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus adapterStatus = statusMap.get(adapterClass);
                if (adapterStatus != null) {
                    Log.d("OxAdSdk", String.format("Adapter name: %s, Description: %s, Latency: %d, Sate: %s",
                            adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency(), adapterStatus.getInitializationState()));
                }
            }
        }

        for (InitializationListener listener : pendingCallbacks) {
            if (listener != null) {
                listener.onInitializationComplete();
            }
        }
        pendingCallbacks.clear();
        GdprManager.INSTANCE.attachContext(appContext);
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void setDebugMode(boolean enabled) {
        this.debugLogging = enabled;
    }

    @Override
    public String getSdkVersion() {
        return SdkVersion.getVersion(this);
    }

    @Override
    public void setPrivacyConsent(boolean hasUserConsent, Context context) {}

    @Override
    public void attachActivity(Activity hostActivity) {}
}
