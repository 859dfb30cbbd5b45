package com.android.blue.firebasepush;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import event.PushReceivedEvent;

/**
 * The app's push messages: a data message's push_data (a PushData as JSON) is posted as a
 * PushReceivedEvent, which the open main screen shows in PushWindowActivity.
 */
public class PushMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushData pushData = new Gson().fromJson(remoteMessage.getData().get(PushData.EXTRA_KEY), PushData.class);
        EventBus.getDefault().post(new PushReceivedEvent(pushData));
    }
}
