package utils;

import android.app.Activity;

import app.ads.AdManager;

/**
 * Start-up work that needs the main screen itself: the ad SDK gets the activity it shows its
 * full-screen content over.
 */
public final class AppInitHelper {

    private AppInitHelper() {
    }

    public static void init(Activity activity) {
        AdManager.getInstance().attachActivity(activity);
    }
}
