/*
 * Before KitKat only, aborts the ordered SMS broadcast for lower-priority receivers, then
 * processes it with the inherited processIntent; otherwise does nothing.
 */
package com.android.blue.messages.sms.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PrivilegedSmsAdapterReceiverManager extends SmsReceiverManager {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            abortBroadcast();
                           
            // process the message
            processIntent(context, intent, true);
        }
    }
}
