/*
 * Receives Wear notification actions in three branches. The reply branch first reloads the enabled
 * flag from preferences. When replies are enabled, it takes the typed text from the RemoteInput
 * results and the thread id, then forwards them to SmsPopupUtilsService through
 * ActionIntentService. The enable and disable branches only update and persist the flag through
 * storeReplyEnabled.
 */
package com.android.blue.messages.external.wear;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.RemoteInput;
import android.text.TextUtils;

import com.android.blue.messages.external.popup.ActionIntentService;
import com.android.blue.messages.external.popup.SmsPopupUtilsService;

/**
 * Handles quick replies and enable/disable actions from Android Wear notifications.
 */
public class WearActionReceiver extends BroadcastReceiver {

    /**
     * Starts true and changes only through the enable and disable actions; the value is kept in
     * shared preferences. Static, because each broadcast reaches a new instance of a manifest receiver.
     */
    private static boolean replyEnabled = true;

    /**
     * The preference file and key that hold the reply flag across process restarts.
     */
    private static final String PREFS_NAME = "wear_action_receiver";
    private static final String KEY_REPLY_ENABLED = "reply_enabled";

    /**
     * Updates the static flag at once; apply writes the preference asynchronously.
     */
    private static void storeReplyEnabled(Context context, boolean enabled) {
        replyEnabled = enabled;
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(KEY_REPLY_ENABLED, enabled).apply();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.android.blue.messages.external.wear.notifications.ACTION_WEAR")) {

            // Reloaded on each reply because the static starts as true again whenever the process
            // restarts; the stored value defaults to true.
            replyEnabled = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getBoolean(KEY_REPLY_ENABLED, true);
            if (replyEnabled) {
                CharSequence reply = null;
                // Returns null when the intent carries no remote input results; reply then stays
                // null and nothing is sent.
                Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
                if (remoteInput != null) {
                    reply = remoteInput.getCharSequence("com.android.blue.messages.external.wear.notifications.QUICK_REPLY");
                }

                // -1 marks a missing thread id.
                long threadId = intent.getLongExtra("com.android.blue.messages.external.wear.notifications.EXTRA_THREAD_ID", -1l);
                sendQuickReply(context, reply == null ? null : reply.toString(), threadId);
            }
        } else if (intent.getAction().equals("com.android.blue.messages.external.wear.notifications.ACTION_WEAR_ENABLE_MESSAGES")) {
            storeReplyEnabled(context, true);
        } else if (intent.getAction().equals("com.android.blue.messages.external.wear.notifications.ACTION_WEAR_DISABLE_MESSAGES")) {
            storeReplyEnabled(context, false);
        }
    }

    private void sendQuickReply(Context context, String qreply, long threadId) {

        // Both a non-empty reply and a real thread id are required; otherwise the reply is dropped
        // silently.
        if (!TextUtils.isEmpty(qreply) && threadId != -1l) {

            // Built with the application context and started through ActionIntentService with the
            // quick-reply action and extras.
            Intent intent = new Intent(context.getApplicationContext(), SmsPopupUtilsService.class);
            intent.setAction("caller.id.phone.number.block.ACTION_QUICK_REPLY");
            intent.putExtra("caller.id.phone.number.block.EXTRAS_QUICKREPLY", qreply);
            intent.putExtra("caller.id.phone.number.block.EXTRAS_THREAD_ID", threadId);

            ActionIntentService.start(context.getApplicationContext(), intent);
        }
    }
}
