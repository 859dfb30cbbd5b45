/*
 * Handles the alarm for a scheduled message. When the SCHEDULED_MSG action arrives with a
 * non-negative "_id", the schedule is loaded from ScheduledMessageDb. The receiver then rewrites
 * the matching row's type and status in the message box for its slot, deletes the schedule, and
 * flushes that slot's cache. Finally it sends a SEND_MESSAGE broadcast to SmsReceiverManager and
 * notifies MessageNotifier. buildScheduledIntent produces the intent whose action onReceive
 * checks.
 */
package com.android.blue.messages.external.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.cache.ScheduleCache;
import app.cache.ScheduleInfo;
import com.android.blue.messages.sms.data.MessageUris;
import app.premium.PremiumPrefs;
import database.ContentQueryHelper;
import messages.ScheduledMessageDb;
import com.android.blue.messages.sms.transaction.MessageNotifier;
import com.android.blue.messages.sms.transaction.SmsReceiverManager;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Set at each onReceive before markMessageFailed reads it.
     */
    private Context mContext;

    /**
     * Explicit component plus the exact action checked in onReceive, so an alarm built from this
     * intent reaches the scheduled-message branch.
     */
    public static Intent buildScheduledIntent(Context context) {
        Intent scheduledIntent = new Intent(context, AlarmReceiver.class);
        scheduledIntent.setAction("com.android.blue.messages.external.receiver.SCHEDULED_MSG");
        return scheduledIntent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();
        Log.d("AlarmReceiver", "onReceive " + action);

        if (!TextUtils.isEmpty(action)) {
            // UPDATE_AD passes only when ads are removed; every other action passes.
            if (PremiumPrefs.isAdsRemoved(context) || (!"com.android.blue.messages.external.receiver.UPDATE_AD".equals(action))) {

                if (action.equals("com.android.blue.messages.external.receiver.SCHEDULED_MSG")) {
                    // -1 marks a missing id; any negative id is ignored.
                    long messageId = intent.getLongExtra("_id", -1);

                    if (messageId >= 0) {
                        ScheduledMessageDb store = ScheduledMessageDb.getInstance();
                        ScheduleInfo message = store.get(messageId);
                        if (message != null) {
                            // The schedule's sent time is used as the row _id, and the slot picks
                            // the content URI.
                            markMessageFailed(String.valueOf(message.getSentTime()), message.getSlot());
                            store.delete(messageId);

                            // The slot's cache is flushed after the delete so it no longer holds
                            // this schedule.
                            ScheduleCache.getInstance(message.getSlot()).flush();

                            Intent sendBroadcastIntent = new Intent();
                            sendBroadcastIntent.putExtra("is_scheduled", false);
                            sendBroadcastIntent.putExtra("time_stamp", 0L);
                            sendBroadcastIntent.setAction("caller.id.phone.number.block.transaction.SEND_MESSAGE");
                            sendBroadcastIntent.setClass(context, SmsReceiverManager.class);
                            context.sendBroadcast(sendBroadcastIntent);

                            MessageNotifier.onScheduledMessageSent(context, message.getSentTime());
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the type and status columns for the single row whose _id equals messageId; onReceive
     * ignores the returned value.
     */
    private int markMessageFailed(String messageId, int msgBox) {
        ContentValues values = new ContentValues(2);
        values.put("type", 6);
        values.put("status", -1);

        return ContentQueryHelper.update(mContext, mContext.getContentResolver(),
                MessageUris.uriFor(msgBox), values, "_id = " + messageId,
                null);
    }
}
