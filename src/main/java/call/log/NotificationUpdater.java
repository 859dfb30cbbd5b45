package call.log;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;

import caller.id.phone.number.block.R;

import app.util3.TelecomUtil;

/**
 * Keeps the missed-call and voicemail notifications in step with the call log: one notification
 * per kind, naming the newest caller and counting the new calls; none when there are none.
 */
public class NotificationUpdater {
    public static final int MISSED_CALL_NOTIFICATION_ID = 1101;
    public static final int VOICEMAIL_NOTIFICATION_ID = 1102;
    private static final String CHANNEL_ID = "call_log";

    private static NotificationUpdater instance;
    private final Context context;

    private NotificationUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationUpdater getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUpdater(context);
        }
        return instance;
    }

    /** Re-reads the new missed calls and voicemails and shows or removes their notifications. */
    public void updateNotification(Uri newVoicemailUri) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.call_log_activity_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        update(manager, CallLog.Calls.MISSED_TYPE, MISSED_CALL_NOTIFICATION_ID,
                R.plurals.notification_missed_calls_count);
        update(manager, CallLog.Calls.VOICEMAIL_TYPE, VOICEMAIL_NOTIFICATION_ID,
                R.plurals.notification_new_voicemails_count);
    }

    private void update(NotificationManager manager, int callType, int notificationId, int titlePlurals) {
        String newestCaller = null;
        int count = 0;
        try (Cursor cursor = context.getContentResolver().query(TelecomUtil.getCallLogUri(context),
                new String[] {CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME},
                CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = 1",
                new String[] {String.valueOf(callType)}, CallLog.Calls.DATE + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
                newestCaller = cursor.getString(1) != null ? cursor.getString(1) : cursor.getString(0);
            }
        }
        if (count == 0) {
            manager.cancel(notificationId);
            return;
        }
        Intent intent = new Intent().setClassName(context, "com.android.blue.calllog.CallLogActivity");
        if (callType == CallLog.Calls.MISSED_TYPE) {
            intent.putExtra(CallLog.Calls.EXTRA_CALL_TYPE_FILTER, CallLog.Calls.MISSED_TYPE);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(callType == CallLog.Calls.VOICEMAIL_TYPE
                        ? android.R.drawable.stat_notify_voicemail : android.R.drawable.stat_notify_missed_call)
                .setContentTitle(context.getResources().getQuantityString(titlePlurals, count, count))
                .setContentText(newestCaller)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
