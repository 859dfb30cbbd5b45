package utils;

import android.app.Activity;

/**
 * Start-up work of the main screen. DialerApplication already starts the ad SDK, the stores and
 * the caches, so the main screen adds nothing here: the ad SDK's mediation debugger opens only
 * from About's logo long-press.
 */
public final class AppInitHelper {

    private AppInitHelper() {
    }

    public static void init(Activity activity) {
    }
}
