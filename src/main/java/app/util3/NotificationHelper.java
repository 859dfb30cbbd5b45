/*
 * Posts two notifications through a lazily fetched NotificationManager. One is ongoing and opens
 * the do-not-disturb screen; the other reports a blocked call, can be dismissed, and opens the
 * main dialer screen. On Android O and later, each method first creates its channel, with the same
 * id given to the builder, because a notification on a missing channel is not shown. Each uses a
 * fixed notification id, so posting again replaces the previous notification of that kind.
 */
package app.util3;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import caller.id.phone.number.block.R;

import com.android.blue.DialtactsActivity;
import com.android.blue.block.DoNotDisturbActivity;

import compat.PendingIntentFlags;

public class NotificationHelper extends ContextWrapper {

    /**
     * The ids differ, so the block and do-not-disturb notifications can be shown side by side.
     */
    protected static final int NOTIFICATION_ID_ANTISPAM = 2;
    protected static final int NOTIFICATION_ID_DISTURB = 3;
    private NotificationManager notificationManager;
    private Context appContext;

    public NotificationHelper (Context context){
        super(context);
        appContext = context.getApplicationContext();
    }
    public NotificationManager getNotificationManager(){
        // Fetched on first use and kept for later calls.
        if(notificationManager == null){
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }
    public Notification createDisturbNotification(){
        NotificationManager notificationManager1 = getNotificationManager();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext,"disturb");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2("disturb","Disturb",NotificationManager.IMPORTANCE_HIGH);
        }
        Intent intent = new Intent();
        intent.setClass(appContext, DoNotDisturbActivity.class);
        // Request code 1 keeps this pending intent apart from the block one, which uses 0. The
        // flag requested is FLAG_CANCEL_CURRENT, adjusted by PendingIntentFlags.resolve.
        PendingIntent p = PendingIntent.getActivity(appContext, 1, intent, PendingIntentFlags.resolve(PendingIntent.FLAG_CANCEL_CURRENT));
        builder.setContentText(appContext.getResources().getString(R.string.do_not_disturb_notification_tip))
                .setContentTitle(appContext.getResources().getString(caller.id.phone.number.block.R.string.app_name))
                .setSmallIcon(R.drawable.ic_donotdisturb_status)
                .setContentIntent(p)
                .setAutoCancel(false);
        Notification notification = builder.build();
        // Assigning instead of or-ing replaces the builder's flags with FLAG_ONGOING_EVENT alone,
        // so the user cannot swipe the notification away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager1.notify(NOTIFICATION_ID_DISTURB, notification);
        return notification;
    }

    public void showBlockNotification(String blockNotice){
        NotificationManager notificationManager1 = getNotificationManager();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext,"block");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2("block","Block",NotificationManager.IMPORTANCE_HIGH);
        }
        Intent intent = new Intent();
        intent.setClass(appContext, DialtactsActivity.class);
        PendingIntent p = PendingIntent.getActivity(appContext, 0, intent, PendingIntentFlags.resolve(PendingIntent.FLAG_CANCEL_CURRENT));
        // A null or empty notice falls back to the default block text.
        builder.setContentText(TextUtils.isEmpty(blockNotice)? appContext.getResources().getString(R.string.silent_block_notofication_content) : blockNotice)
                .setContentTitle(appContext.getResources().getString(R.string.silent_block_notification_title))
                .setSmallIcon(R.drawable.ic_block_notification)
                .setContentIntent(p)
                .setAutoCancel(true)
        .setTicker(appContext.getResources().getString(R.string.silent_block_notification_ticker));
        notificationManager1.notify(NOTIFICATION_ID_ANTISPAM, builder.build());
    }
    
    @TargetApi(Build.VERSION_CODES.O)
    public void createNotificationChannel2(String id, String name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        // Creating a channel whose id already exists does not duplicate it, so this can be called
        // before every post.
        getNotificationManager().createNotificationChannel(channel);
    }
}
