package com.android.blue.messages.sms.transaction;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import com.android.blue.messages.external.popup.PopupData;
import com.android.blue.messages.external.popup.PopupService;
import com.android.blue.messages.sms.util.MmsLog;

import java.util.ArrayList;

import notification.Notifications;

/**
 * Receives incoming SMS (stored in the system inbox, notified, handed to the popup) and sends the
 * queued outgoing messages (action SEND_MESSAGE), one at a time: each sent result moves the message
 * to the sent or failed box and sends the next one.
 */
public class SmsReceiverManager extends BroadcastReceiver {

    public static final String ACTION_SEND_MESSAGE = "caller.id.phone.number.block.transaction.SEND_MESSAGE";
    public static final String ACTION_MESSAGE_SENT = "caller.id.phone.number.block.transaction.MESSAGE_SENT";

    private static final String TAG = "SmsReceiverManager";

    @Override
    public void onReceive(Context context, Intent intent) {
        processIntent(context, intent, false);
    }

    protected void processIntent(Context context, Intent intent, boolean privileged) {
        String action = intent.getAction();
        if (Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(action)
                || Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
            handleSmsReceived(context, intent);
        } else if (ACTION_SEND_MESSAGE.equals(action)) {
            sendFirstQueuedMessage(context);
        } else if (ACTION_MESSAGE_SENT.equals(action)) {
            handleSmsSent(context, intent, getResultCode());
        }
    }

    private void handleSmsReceived(Context context, Intent intent) {
        SmsMessage[] msgs = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (msgs == null || msgs.length == 0 || msgs[0] == null) {
            return;
        }
        SmsMessage sms = msgs[0];
        StringBuilder body = new StringBuilder();
        for (SmsMessage part : msgs) {
            if (part != null && part.getDisplayMessageBody() != null) {
                body.append(part.getDisplayMessageBody());
            }
        }
        String address = sms.getDisplayOriginatingAddress();
        long now = System.currentTimeMillis();
        long threadId = Telephony.Threads.getOrCreateThreadId(context, address);

        ContentValues values = new ContentValues();
        values.put(Telephony.Sms.ADDRESS, address);
        values.put(Telephony.Sms.BODY, body.toString());
        values.put(Telephony.Sms.DATE, now);
        values.put(Telephony.Sms.DATE_SENT, sms.getTimestampMillis());
        values.put(Telephony.Sms.THREAD_ID, threadId);
        values.put(Telephony.Sms.READ, 0);
        values.put(Telephony.Sms.SEEN, 0);
        values.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_INBOX);
        values.put(Telephony.Sms.PROTOCOL, sms.getProtocolIdentifier());
        values.put(Telephony.Sms.REPLY_PATH_PRESENT, sms.isReplyPathPresent() ? 1 : 0);
        values.put(Telephony.Sms.SERVICE_CENTER, sms.getServiceCenterAddress());
        if (!TextUtils.isEmpty(sms.getPseudoSubject())) {
            values.put(Telephony.Sms.SUBJECT, sms.getPseudoSubject());
        }
        Uri uri = context.getContentResolver().insert(Telephony.Sms.Inbox.CONTENT_URI, values);
        if (uri == null) {
            MmsLog.error(TAG, "incoming message not stored");
            return;
        }

        MessageNotifier.update(context, threadId, true);

        PopupData data = new PopupData(context, ContentUris.parseId(uri), threadId, now, address,
                body.toString(), null, 1, Telephony.Sms.MESSAGE_TYPE_INBOX);
        Intent popup = new Intent(context, PopupService.class);
        popup.putExtras(data.toBundle());
        context.startService(popup);
    }

    /** Sends the oldest message of the queued box, after moving it to the outbox. */
    private void sendFirstQueuedMessage(Context context) {
        Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{Telephony.Sms._ID, Telephony.Sms.ADDRESS, Telephony.Sms.BODY},
                Telephony.Sms.TYPE + " = ?", new String[]{String.valueOf(Telephony.Sms.MESSAGE_TYPE_QUEUED)},
                Telephony.Sms.DATE + " ASC");
        if (c == null) {
            return;
        }
        Uri msgUri = null;
        try {
            if (!c.moveToFirst()) {
                return;
            }
            long id = c.getLong(0);
            String address = c.getString(1);
            String body = c.getString(2);
            msgUri = ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, id);
            moveToBox(context, msgUri, Telephony.Sms.MESSAGE_TYPE_OUTBOX);

            Intent sent = new Intent(ACTION_MESSAGE_SENT, msgUri, context, SmsReceiverManager.class);
            PendingIntent sentIntent = PendingIntent.getBroadcast(context, (int) id, sent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            SmsManager smsManager = SmsManager.getDefault();
            ArrayList<String> parts = smsManager.divideMessage(body == null ? "" : body);
            if (parts.size() > 1) {
                ArrayList<PendingIntent> sentIntents = new ArrayList<>();
                for (int i = 0; i < parts.size(); i++) {
                    sentIntents.add(i == parts.size() - 1 ? sentIntent : null);
                }
                smsManager.sendMultipartTextMessage(address, null, parts, sentIntents, null);
            } else {
                smsManager.sendTextMessage(address, null, body, sentIntent, null);
            }
        } catch (RuntimeException e) {
            MmsLog.error(TAG, "send failed " + e.getMessage());
            try {
                if (msgUri != null && moveToBox(context, msgUri, Telephony.Sms.MESSAGE_TYPE_FAILED) > 0) {
                    Notifications.update(context);
                    sendFirstQueuedMessage(context);
                }
            } catch (RuntimeException again) {
                MmsLog.error(TAG, "cannot mark failed " + again.getMessage());
            }
        } finally {
            c.close();
        }
    }

    private void handleSmsSent(Context context, Intent intent, int resultCode) {
        Uri msgUri = intent.getData();
        if (msgUri != null) {
            boolean ok = resultCode == android.app.Activity.RESULT_OK;
            moveToBox(context, msgUri, ok ? Telephony.Sms.MESSAGE_TYPE_SENT : Telephony.Sms.MESSAGE_TYPE_FAILED);
            if (!ok) {
                Notifications.update(context);
            }
        }
        sendFirstQueuedMessage(context);
    }

    private static int moveToBox(Context context, Uri msgUri, int type) {
        ContentValues values = new ContentValues(1);
        values.put(Telephony.Sms.TYPE, type);
        return context.getContentResolver().update(msgUri, values, null, null);
    }
}
