/*
 * Carries out popup actions in the background from intents queued through
 * ActionIntentService.enqueue, choosing the work by the action string. Mark thread read, mark
 * message read, delete and forward each rebuild a PopupData from the extras and call the matching
 * method. Quick reply opens the thread's store, marks it read, replies to the first recipient,
 * then broadcasts the popup hide action and cancels notification 123. Update notification and
 * contact name sync do nothing.
 */
package com.android.blue.messages.external.popup;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.blue.messages.sms.data.ContactList;

import app.cache.ImplRouter;
import cache.MessageStore;

public class SmsPopupUtilsService extends ActionIntentService {
    /**
     * Passed to the superclass constructor as this worker's name.
     */
    private static final String className = SmsPopupUtilsService.class.getName();

    public SmsPopupUtilsService() {
        super(className);
    }

    @Override
    protected void handleIntent(Intent intent) {
        String action = intent.getAction();
        if ("caller.id.phone.number.block.ACTION_MARK_THREAD_READ".equals(action)) {
            (new PopupData(this, intent.getExtras())).markThreadRead();
        } else if ("caller.id.phone.number.block.ACTION_MARK_MESSAGE_READ".equals(action)) {
            (new PopupData(this, intent.getExtras())).markMessageRead();
        } else if ("caller.id.phone.number.block.ACTION_DELETE_MESSAGE".equals(action)) {
            (new PopupData(this, intent.getExtras())).deleteMessage();
        } else if ("caller.id.phone.number.block.ACTION_QUICK_REPLY".equals(action)) {
            // -1 means the extras carry no thread id, in which case the reply is skipped.
            long threadId = intent.getLongExtra("caller.id.phone.number.block.EXTRAS_THREAD_ID", -1);
            if (threadId != -1) {
                MessageStore conv = ImplRouter.openStoreById(getApplicationContext(), threadId, true, 0);
                ContactList msgs = conv.getRecipients();
                // An empty recipient list skips the reply; with several recipients only the first
                // one gets it.
                if (msgs.size() > 0) {
                    String address = msgs.get(0).getNumber();
                    // The thread is marked read before the address check, so it is marked read
                    // even when the first recipient has no number.
                    conv.setRead(true);
                    if (address != null) {
                        (new PopupData(getApplicationContext(), -1,
                                conv.getThreadId(), conv.getDate(),
                                address,
                                null, null, 0, 0))
                                .reply(intent.getStringExtra("caller.id.phone.number.block.EXTRAS_QUICKREPLY"));
                        // The broadcast makes an open popup drop its active message through
                        // HideReceiver; the notification with id 123 is then cancelled.
                        sendBroadcast(new Intent("com.android.blue.messages.external.popup.hide"));
                        (((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE))).cancel(123);
                    }
                }
            }
        } else if ("caller.id.phone.number.block.ACTION_UPDATE_NOTIFICATION".equals(action)) {
            // nothing to do for this action
        } else if ("caller.id.phone.number.block.ACTION_SYNC_CONTACT_NAMES".equals(action)) {
            // nothing to do for this action
        } else if ("caller.id.phone.number.block.ACTION_FORWARD".equals(action)) {
            // Forwarding is done by PopupData from the message extras; nothing is broadcast
            // afterwards.
            new PopupData(this, intent.getExtras()).forward();
        }
    }

}
