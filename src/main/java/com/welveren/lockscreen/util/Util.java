/*
 * Reports whether the keyguard is showing, choosing the API by platform level.
 */
package com.welveren.lockscreen.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;

public class Util {

    /**
     * Check whether the phone's screen is currently locked or not.
     */
    public static boolean isKeyguardLocked(Context ctx) {
        KeyguardManager keyguardManager = (KeyguardManager)ctx.getSystemService(
                Context.KEYGUARD_SERVICE);
        // isKeyguardLocked is available from Jelly Bean on; older releases use
        // inKeyguardRestrictedInputMode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return keyguardManager.isKeyguardLocked();
        } else {
            return keyguardManager.inKeyguardRestrictedInputMode();
        }
    }
}
