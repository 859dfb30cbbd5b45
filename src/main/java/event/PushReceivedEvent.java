package event;

import com.android.blue.firebasepush.PushData;

/**
 * Posted on the EventBus when a push message arrives; the main screen shows it.
 */
public class PushReceivedEvent {

    private final PushData pushData;

    public PushReceivedEvent(PushData pushData) {
        this.pushData = pushData;
    }

    public PushData getPushData() {
        return pushData;
    }
}
