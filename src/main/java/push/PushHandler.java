package push;

import android.app.Activity;
import android.content.Intent;

import com.android.blue.firebasepush.PushData;
import com.android.blue.firebasepush.PushWindowActivity;

import org.greenrobot.eventbus.EventBus;

import event.PushReceivedEvent;

/**
 * Routes push messages to the push window: a message carried by the launch intent (a tap on a push
 * notification) is posted as a PushReceivedEvent, and showPush opens PushWindowActivity with it.
 */
public final class PushHandler {

    private PushHandler() {
    }

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        PushData pushData = intent.getParcelableExtra(PushData.EXTRA_KEY);
        if (pushData != null) {
            // Handled once: a later re-delivery of the same intent shows nothing.
            intent.removeExtra(PushData.EXTRA_KEY);
            EventBus.getDefault().post(new PushReceivedEvent(pushData));
        }
    }

    public static void showPush(Activity activity, PushData pushData) {
        Intent intent = new Intent(activity, PushWindowActivity.class);
        intent.putExtra(PushData.EXTRA_KEY, pushData);
        activity.startActivity(intent);
    }
}
