package com.android.blue.billing;

import android.content.Context;

import app.premium.PremiumPrefs;

/**
 * Purchase gate of the charging lock screen (a screen that carries ads): true when the user has
 * paid, read from the premium flags that the purchases write.
 */
public class a_2 {
    public static boolean a(Context context) {
        return PremiumPrefs.isAdsRemoved(context);
    }
}
