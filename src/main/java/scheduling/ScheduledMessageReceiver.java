/*
 * Handles the scheduled-message alarm broadcast: it looks up the schedule entry named by the "_id"
 * extra, updates a message row to type 6 and status -1, deletes the entry, reloads that slot's
 * cache, then asks SendMessageReceiver to send and refreshes the notification. createIntent builds
 * the intent whose action onReceive checks for. onReceive stores its Context in a field that
 * markFailed reads, so markFailed depends on onReceive having run first.
 */
package scheduling;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import telephony.MessageNotifier;
import telephony.SendMessageReceiver;

import app.cache.UriRouter;
import app.cache.ScheduleCache;
import app.cache.ScheduleInfo;

import messages.ScheduledMessageDb;
import db.ContentQueryHelper;

public class ScheduledMessageReceiver extends BroadcastReceiver {
    private Context context;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, ScheduledMessageReceiver.class);
        intent.setAction("com.android.blue.messages.external.receiver.SCHEDULED_MSG");
        return intent;
    }

    /**
     * Returns the number of rows updated; the where clause matches the row whose _id equals the
     * given string.
     */
    private int markFailed(String sentTime, int slotId) {
        ContentValues values = new ContentValues(2);
        values.put("type", 6);
        values.put("status", -1);
        Context context = this.context;
        return 0 + ContentQueryHelper.update(context, context.getContentResolver(), UriRouter.getMessageUri(slotId), values, "_id = " + sentTime, null);
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Saved for markFailed, which reads the field rather than taking a parameter.
        this.context = context;
        String action = intent.getAction();
        Log.d("AlarmReceiver", "onReceive " + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (action.equals("com.android.blue.messages.external.receiver.SCHEDULED_MSG")) {
            long id = intent.getLongExtra("_id", -1L);
            // A missing extra yields the -1 default, so such intents are ignored.
            if (id < 0) {
                return;
            }
            ScheduledMessageDb database = ScheduledMessageDb.getInstance();
            ScheduleInfo info = database.get(id);
            // No entry for this id means nothing is updated, sent or notified.
            if (info != null) {
                markFailed(String.valueOf(info.getSentTime()), info.getSlot());
                // Deleted before the reload so the slot's cache no longer holds this entry.
                database.delete(id);
                ScheduleCache.forSlot(info.getSlot()).reload();
                Intent sendIntent = new Intent();
                // The send request is marked as not scheduled, with a zero timestamp.
                sendIntent.putExtra("is_scheduled", false);
                sendIntent.putExtra("time_stamp", 0L);
                sendIntent.setAction("caller.id.phone.number.block.transaction.SEND_MESSAGE");
                sendIntent.setClass(context, SendMessageReceiver.class);
                context.sendBroadcast(sendIntent);
                MessageNotifier.updateNotification(context, info.getSentTime());
            }
        }
    }
}
