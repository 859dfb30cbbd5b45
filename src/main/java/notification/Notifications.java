package notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;

import androidx.core.app.NotificationCompat;

import com.android.blue.messages.sms.transaction.MessageNotifier;

import caller.id.phone.number.block.R;

/**
 * The "messages not sent" notification, kept in step with the failed box of the system store.
 */
public class Notifications {

    private static final int FAILED_NOTIFICATION_ID = 125;

    public static void update(Context context) {
        NotificationManager nm = MessageNotifier.manager(context);
        Cursor c = context.getContentResolver().query(Telephony.Sms.CONTENT_URI,
                new String[]{Telephony.Sms._ID}, Telephony.Sms.TYPE + " = ?",
                new String[]{String.valueOf(Telephony.Sms.MESSAGE_TYPE_FAILED)}, null);
        int failed = 0;
        if (c != null) {
            failed = c.getCount();
            c.close();
        }
        if (failed == 0) {
            nm.cancel(FAILED_NOTIFICATION_ID);
            return;
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, MessageNotifier.CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(context.getString(R.string.msg_notification_not_sent, failed))
                .setAutoCancel(true);
        if (open != null) {
            b.setContentIntent(PendingIntent.getActivity(context, 1, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(FAILED_NOTIFICATION_ID, b.build());
    }
}
