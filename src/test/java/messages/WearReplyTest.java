package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsManager;

import androidx.core.app.RemoteInput;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;

/** A reply typed on the watch, through the notification's reply action, goes to the sender. */
@RunWith(RobolectricTestRunner.class)
public class WearReplyTest {

    private static final String KEY = "com.android.blue.messages.external.wear.notifications.QUICK_REPLY";

    @Before
    public void setUp() {
        TelephonyFake.install();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(Messages.app().getPackageName());
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        intent.setComponent(new ComponentName(Messages.app(),
                "com.android.blue.messages.sms.transaction.PrivilegedSmsReceiverManager"));
        intent.putExtra("pdus", new Object[]{TelephonyFake.deliverPdu("5550100", "Hello")});
        intent.putExtra("format", "3gpp");
        Messages.app().sendBroadcast(intent);
        Messages.idle();
    }

    private void replyFromWatch(String text) throws Exception {
        NotificationManager nm = (NotificationManager) Messages.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(123);
        Notification.Action reply = n.actions[1];
        Intent fillIn = new Intent();
        Bundle results = new Bundle();
        results.putCharSequence(KEY, text);
        RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder(KEY).build()}, fillIn, results);
        reply.actionIntent.send(Messages.app(), 0, fillIn);
        Messages.idle();
        Messages.runStartedServices();
        Messages.idle();
    }

    @Test
    public void watchReplyIsSentToTheSender() throws Exception {
        replyFromWatch("Yes");
        assertEquals("5550100", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Yes", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }

    @Test
    public void disabledWearRepliesAreDropped() throws Exception {
        Intent disable = new Intent("com.android.blue.messages.external.wear.notifications.ACTION_WEAR_DISABLE_MESSAGES");
        disable.setPackage(Messages.app().getPackageName());
        Messages.app().sendBroadcast(disable);
        Messages.idle();
        replyFromWatch("Yes");
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        Intent enable = new Intent("com.android.blue.messages.external.wear.notifications.ACTION_WEAR_ENABLE_MESSAGES");
        enable.setPackage(Messages.app().getPackageName());
        Messages.app().sendBroadcast(enable);
        Messages.idle();
    }
}
