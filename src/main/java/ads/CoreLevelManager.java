/*
 * Lazily creates one shared holder for an integer level stored under "core_level" in private
 * preferences. init must run once with a context before loadCoreLevel, because prefs is null until
 * then. getCoreLevel returns 0 before init and when nothing is stored.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class CoreLevelManager {
    public int coreLevel = 0;

    public SharedPreferences prefs;
    public boolean initialized;
    public static volatile CoreLevelManager instance;

    public CoreLevelManager() {

    }

    public static CoreLevelManager getInstance() {
        if (instance == null) {
            synchronized (CoreLevelManager.class) {
                if (instance == null) instance = new CoreLevelManager();
            }
        }
        return instance;
    }

    public int getCoreLevel() {
        return coreLevel;
    }

    public void init(@NonNull Context context) {
        // Repeat calls are ignored, so a later stored change is only picked up through
        // loadCoreLevel.
        if (initialized) return;

        prefs = context.getSharedPreferences("OxSDK_common_key_values", Context.MODE_PRIVATE);
        loadCoreLevel();
        initialized = true;
    }

    public final void loadCoreLevel() {
        coreLevel = prefs.getInt("core_level", 0);
    }

}
