package com.android.blue.messages.sms.transaction;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.Telephony;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import com.android.blue.messages.external.popup.PopupData;
import com.android.blue.messages.external.popup.SmsPopupUtilsService;
import com.android.blue.messages.external.wear.WearActionReceiver;
import com.android.blue.settings.DialerSettingsActivity;

import app.util2.AppUtils;
import caller.id.phone.number.block.R;

/**
 * The new-message notification: rebuilt from the unread messages of the system inbox whenever a
 * message arrives or is read or deleted (thread -2: no particular thread).
 */
public class MessageNotifier {

    public static final int NOTIFICATION_ID = 123;
    private static final int SCHEDULED_SENT_NOTIFICATION_ID = 124;
    public static final String CHANNEL_ID = "messages";

    public static NotificationManager manager(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.msg_notification_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        return nm;
    }

    /** Posts (or cancels) the unread-message notification; isNew makes it sound and vibrate. */
    public static void update(Context context, long threadId, boolean isNew) {
        NotificationManager nm = manager(context);
        if (!DialerSettingsActivity.isNotificationsEnabled(context)) {
            nm.cancel(NOTIFICATION_ID);
            return;
        }
        Cursor c = context.getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{Telephony.Sms._ID, Telephony.Sms.THREAD_ID, Telephony.Sms.DATE,
                        Telephony.Sms.ADDRESS, Telephony.Sms.BODY},
                Telephony.Sms.READ + " = 0", null, Telephony.Sms.DATE + " DESC");
        if (c == null) {
            return;
        }
        try {
            int count = c.getCount();
            if (!c.moveToFirst()) {
                nm.cancel(NOTIFICATION_ID);
                return;
            }
            PopupData latest = new PopupData(context, c.getLong(0), c.getLong(1), c.getLong(2),
                    c.getString(3), c.getString(4), null, count, Telephony.Sms.MESSAGE_TYPE_INBOX);
            latest.loadDetails();
            boolean oneThread = true;
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            do {
                oneThread &= c.getLong(1) == latest.getThreadId();
                style.addLine(c.getString(3) + ": " + c.getString(4));
            } while (c.moveToNext());

            Intent open = oneThread
                    ? AppUtils.createComposeIntent(context, latest.getThreadId(), 10)
                    : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setWhen(latest.getDate())
                    .setNumber(count)
                    .setAutoCancel(true)
                    .setCategory(NotificationCompat.CATEGORY_MESSAGE);
            if (open != null) {
                b.setContentIntent(PendingIntent.getActivity(context, 0, open,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            if (count == 1) {
                b.setContentTitle(latest.getContactName()).setContentText(latest.getBody());
            } else {
                b.setContentTitle(context.getString(R.string.msg_notification_new_messages, count))
                        .setContentText(latest.getContactName() + ": " + latest.getBody())
                        .setStyle(style);
            }
            if (oneThread) {
                Intent read = new Intent(context, SmsPopupUtilsService.class);
                read.setAction("caller.id.phone.number.block.ACTION_MARK_THREAD_READ");
                read.putExtras(latest.toBundle());
                b.addAction(0, context.getString(R.string.msg_notification_mark_read),
                        PendingIntent.getService(context, 0, read,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                Intent wear = new Intent(context, WearActionReceiver.class);
                wear.setAction("com.android.blue.messages.external.wear.notifications.ACTION_WEAR");
                wear.putExtra("com.android.blue.messages.external.wear.notifications.EXTRA_THREAD_ID",
                        latest.getThreadId());
                RemoteInput input = new RemoteInput.Builder(
                        "com.android.blue.messages.external.wear.notifications.QUICK_REPLY")
                        .setLabel(context.getString(R.string.reply)).build();
                b.addAction(new NotificationCompat.Action.Builder(0, context.getString(R.string.reply),
                        PendingIntent.getBroadcast(context, 0, wear,
                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
                        .addRemoteInput(input).build());
            }
            if (isNew) {
                int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS;
                if (DialerSettingsActivity.isVibrateEnabled(context)) {
                    defaults |= Notification.DEFAULT_VIBRATE;
                }
                b.setDefaults(defaults).setPriority(NotificationCompat.PRIORITY_HIGH);
            } else {
                b.setOnlyAlertOnce(true);
            }
            nm.notify(NOTIFICATION_ID, b.build());
        } finally {
            c.close();
        }
    }

    /** Rebuilds every message notification: new messages and messages that failed to go. */
    public static void updateNotifications(Context context) {
        update(context, -2, false);
        notification.Notifications.update(context);
    }

    /** Tells the user that a scheduled message has been handed to the radio. */
    public static void onScheduledMessageSent(Context context, long messageId) {
        Cursor c = context.getContentResolver().query(
                ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, messageId),
                new String[]{Telephony.Sms.ADDRESS, Telephony.Sms.BODY}, null, null, null);
        String text = null;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    text = c.getString(0) + ": " + c.getString(1);
                }
            } finally {
                c.close();
            }
        }
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getString(R.string.msg_notification_scheduled_sent))
                .setContentText(text)
                .setAutoCancel(true);
        manager(context).notify(SCHEDULED_SENT_NOTIFICATION_ID, b.build());
        notification.Notifications.update(context);
    }
}
