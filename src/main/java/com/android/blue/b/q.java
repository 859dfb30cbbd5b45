package com.android.blue.b;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Gate of the charging lock screen: true while the device has a secure lock (PIN, pattern,
 * password) of its own, which the charging lock screen must not stand in front of.
 */
public class q {
    public static boolean f(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }
}
