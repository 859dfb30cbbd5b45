package com.android.blue.messages.sms;

import android.content.Context;
import android.provider.Telephony;

/**
 * Tells whether this app is the phone's default SMS app (the only one allowed to write messages).
 */
public class DefaultSmsChecker {

    public static boolean isDefaultSmsApp(Context context) {
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context));
    }
}
