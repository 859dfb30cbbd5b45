/*
 * From KitKat on, aborts the ordered SMS broadcast and processes it through processIntent.
 */
package com.android.blue.messages.sms.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class PrivilegedSmsReceiverManager extends SmsReceiverManager{

    @Override
    public void onReceive(Context context, Intent intent) {

        // The adapter receiver handles the earlier versions, so each runs on one range.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            abortBroadcast();
                
            // process the message
            processIntent(context, intent, true);
        }
    }

}
