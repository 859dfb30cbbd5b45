package remoteconfig;

import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.AdManager;

import caller.id.phone.number.block.R;

import com.android.blue.DialerApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.util3.AppUtils;

/**
 * Lazily created singleton. The first getInstance call applies the defaults and starts a fetch.
 */
public class RemoteConfigManager {
    private FirebaseRemoteConfig config;
    private static RemoteConfigManager instance;


    private RemoteConfigManager() {
        // On a device FirebaseInitProvider has set up the default app already; this returns it.
        FirebaseApp.initializeApp(DialerApplication.getInstance());
        this.config = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        config.setConfigSettingsAsync(configSettings);
        // Defaults are set before the fetch, so values read from getConfig fall back to them until
        // fetched values are activated.
        config.setDefaultsAsync(R.xml.firebase_remote_config_defaults);
        fetchConfig2();
    }

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }


    public void fetchConfig2() {
        Log.d("RemoteConfig", "fetchConfig()");
        // 43200 seconds is a 12-hour cache expiration. A fetch within that window can be served
        // from the cache.
        config.fetch(43200).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.d("RemoteConfig", "Remote Config Fetch Succeeded");
                    // Fetched values take effect only after activation; ads reset once it completes.
                    config.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> activateTask) {
                            AdManager.getInstance().resetAds();
                        }
                    });
                    AppUtils.logInstalledApps(DialerApplication.getInstance());
                } else {
                    Log.d("RemoteConfig", "Remote Config Fetch failed");
                    // After a failure, ads reset against the values
                    // already active or the defaults.
                    AdManager.getInstance().resetAds();
                }
            }
        });
    }


    public interface ConfigListener {
    }

    public FirebaseRemoteConfig getConfig() {
        return config;
    }

}
