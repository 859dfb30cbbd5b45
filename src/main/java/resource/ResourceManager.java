package resource;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Keeps the current screen configuration of the process: created at start and told of every
 * configuration change by DialerApplication.
 */
public final class ResourceManager {

    private static ResourceManager instance;

    private int orientation;

    private ResourceManager(Context context) {
        update(context.getResources().getConfiguration());
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new ResourceManager(context.getApplicationContext());
        }
    }

    public static ResourceManager getInstance() {
        return instance;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        update(newConfig);
    }

    private void update(Configuration config) {
        orientation = config.orientation;
    }
}
