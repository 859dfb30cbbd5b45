/*
 * Reacts to three system broadcasts. A content-change broadcast evicts the deleted URI from the
 * application cache. A connectivity change starts TransactionService when the MMS mobile network
 * is available but not yet connected. Boot completion refreshes notifications, then starts
 * TransactionService, NotificationService with its cancel action, and PopupService, in that order.
 */
package com.android.blue.messages.sms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import com.android.blue.DialerApplication;
import com.android.blue.messages.external.popup.PopupService;
import com.android.blue.messages.sms.util.MmsLog;
import com.android.blue.messages.sms.ui.NotificationService;

/**
 * Receives system events and wakes up the TransactionService when needed.
 */
public class MmsSystemEventReceiver extends BroadcastReceiver {
    /**
     * Static, so it is fetched on the first connectivity broadcast and reused by later receiver
     * instances.
     */
    private static ConnectivityManager mConnMgr = null;

    /**
     * Starts TransactionService with no action or extras.
     */
    public static void wakeUpTransactionService(Context context) {
        if (MmsLog.isLoggable("Mms", Log.VERBOSE)) {
            MmsLog.log("Mms", "wakeUpService: start transaction service ...");
        }

        context.startService(new Intent(context, TransactionService.class));
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (MmsLog.isLoggable("Mms", Log.VERBOSE)) {
            MmsLog.log("Mms", "Intent received: " + intent);
        }

        String action = intent.getAction();
        if (action.equals("android.intent.action.CONTENT_CHANGED") || action.equals("caller.id.phone.number.block.CONTENT_CHANGED")) {
            // The URI comes from the "deleted_contents" extra and is passed to the cache manager's
            // remove.
            Uri uri = intent.getParcelableExtra("deleted_contents");
            DialerApplication.getInstance().getCacheManager().remove(uri);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (mConnMgr == null) {
                mConnMgr = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
            }
            // Null when the device reports no MMS network type, and then nothing is started.
            NetworkInfo mmsNetworkInfo = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
            if (mmsNetworkInfo != null) {
                boolean available = mmsNetworkInfo.isAvailable();
                boolean isConnected = mmsNetworkInfo.isConnected();

                if (MmsLog.isLoggable("Mms", Log.VERBOSE)) {
                    MmsLog.log("Mms", "TYPE_MOBILE_MMS available = " + available
                            + ", isConnected = " + isConnected);
                }

                // When the MMS network is already connected or unavailable, the service is not
                // started.
                if (available && !isConnected) {
                    // Wake up transact service
                    MmsSystemEventReceiver.wakeUpTransactionService(context);
                }
            }
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            MessageNotifier.update(context, -2, false);

            MmsSystemEventReceiver.wakeUpTransactionService(context);

            Intent serviceIntent = new Intent(context, NotificationService.class);
            // NotificationService receives the cancel-auto-mode action at boot.
            serviceIntent.setAction("caller.id.phone.number.block.ui.CANCEL_AUTO_MODE");
            context.startService(serviceIntent);

            // launch SmsPopup
            Intent popupIntent = new Intent(context, PopupService.class);
            context.startService(popupIntent);
        }
    }
}
