/*
 * Stand-in for the unserved AOSP contacts-common library: PermissionsUtil, only the member the app calls.
 */
package com.android.contacts.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionsUtil {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
