package com.android.blue.interactions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * A broadcast receiver that starts a new service to process the intent sent out before any
 * outgoing call is initiated.
 */
public class UndemoteOutgoingCallReceiver extends BroadcastReceiver {
  /**
   * No contacts work happens here; the number is handed to an IntentService, which runs it on a
   * worker thread.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent != null && Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
      String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
      // Empty or missing numbers never start the service.
      if (!TextUtils.isEmpty(number)) {
        Intent serviceIntent = new Intent(context, OutgoingIntentService.class);
        serviceIntent.setAction(Intent.ACTION_NEW_OUTGOING_CALL);
        serviceIntent.putExtra(Intent.EXTRA_PHONE_NUMBER, number);
        context.startService(serviceIntent);
      }
    }
  }
}
