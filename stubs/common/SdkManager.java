// Stand-in for the unserved Calldorado SDK: holds the client config, the ad config and the server address.
package common;

import android.content.Context;

import com.calldorado.android.ClientConfig;

public class SdkManager {
    public static String baseUrl = "https://traffic.adserver.example";
    private static SdkManager instance;
    private final ClientConfig clientConfig;
    private final AdConfig adConfig = new AdConfig();

    private SdkManager(Context context) {
        clientConfig = new ClientConfig();
    }

    public static synchronized SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager(context.getApplicationContext());
        }
        return instance;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public static class AdConfig {
        private final AdProfileModelList adProfiles = new AdProfileModelList();

        public AdProfileModelList getAdProfiles() {
            return adProfiles;
        }
    }
}
