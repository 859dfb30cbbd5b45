// Stand-in for the unserved Calldorado SDK: syncs the client config with the Calldorado server; there is no server here, so a sync
// starts and finishes at once without changing the config.
package common;

import android.content.Context;

public class ConfigUpdater {
    public interface ConfigUpdateCallback {
        void onStarted();

        void onFinished();
    }

    public static void sync(Context context, ConfigUpdateCallback callback) {
        callback.onStarted();
        callback.onFinished();
    }
}
