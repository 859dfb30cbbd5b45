package com.android.blue.messages.sms.transaction;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Telephony;

/**
 * Resumes outgoing messages once the radio or the network is back: messages left in the outbox
 * (their send was cut off) go back to the queued box, and the sender is woken up.
 */
public class TransactionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ContentValues values = new ContentValues(1);
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_QUEUED);
        getContentResolver().update(Telephony.Sms.CONTENT_URI, values, Telephony.Sms.TYPE + " = ?",
                new String[]{String.valueOf(Telephony.Sms.MESSAGE_TYPE_OUTBOX)});

        Intent send = new Intent(SmsReceiverManager.ACTION_SEND_MESSAGE);
        send.setClass(this, SmsReceiverManager.class);
        sendBroadcast(send);
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
