/*
 * Builds and updates call log notifications on an IntentService worker thread. Callers use
 * startNotificationUpdate, which queues an update intent with an optional new-voicemail URI.
 * onHandleIntent then either refreshes the notification through NotificationUpdater or marks new
 * voicemails as old through the CallLogNotifier created in onCreate.
 */
package com.android.blue.calllog;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import call.log.CallLogNotifier;
import call.log.NotificationUpdater;

import permission.PermissionUtils;

import app.util3.TelecomUtil;

/**
 * Service class to make call log notifications.
 */
public class CallLogNotificationsService extends IntentService {
    private CallLogNotifier notifier;

    public CallLogNotificationsService() {
        super("CallLogNotificationsService");
    }

    /**
     * Creates/updates user-visible call notifications.
     *
     * @param voicemailUri The URI of the new voicemail call log entry, {@code null} if no new
     *                     voicemail was received.
     */
    public static void startNotificationUpdate(Context context, Uri voicemailUri) {
        // Nothing is queued when the feature check fails. A failure to start the service is
        // printed rather than thrown to the caller.
        if (!TelecomUtil.isFeatureEnabled(context)) {
            return;
        }

        Intent serviceIntent = new Intent(context, CallLogNotificationsService.class);
        serviceIntent.setAction("com.android.dialer.calllog.UPDATE_NOTIFICATIONS");
        if (voicemailUri != null) {
            serviceIntent.putExtra("NEW_VOICEMAIL_URI", voicemailUri);
        }
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notifier = new CallLogNotifier(this, getContentResolver());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Log.d("CallLogNotificationsService",
                    "onHandleIntent: could not handle null intent");
            return;
        }

        // Without READ_CALL_LOG the intent is dropped silently, for both actions.
        if (!PermissionUtils.hasPermission(this, "android.permission.READ_CALL_LOG")) {
            return;
        }

        if ("com.android.dialer.calllog.ACTION_MARK_NEW_VOICEMAILS_AS_OLD".equals(intent.getAction())) {
            notifier.markNewVoicemailsAsOld();
        } else if ("com.android.dialer.calllog.UPDATE_NOTIFICATIONS".equals(intent.getAction())) {
            // The extra is absent when no new voicemail was received, so the updater gets null in
            // that case.
            Uri voicemailUri = intent.getParcelableExtra("NEW_VOICEMAIL_URI");
            NotificationUpdater.getInstance(this).updateNotification(voicemailUri);
        } else {
            Log.d("CallLogNotificationsService", "onHandleIntent: could not handle: " + intent);
        }
    }
}
