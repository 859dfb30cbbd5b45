package com.android.blue.messages.sms.ui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.blue.messages.sms.transaction.MessageNotifier;

/**
 * Notification commands. CANCEL_AUTO_MODE (sent at boot) rebuilds the message notifications from
 * the stores, quietly.
 */
public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "caller.id.phone.number.block.ui.CANCEL_AUTO_MODE".equals(intent.getAction())) {
            MessageNotifier.updateNotifications(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
