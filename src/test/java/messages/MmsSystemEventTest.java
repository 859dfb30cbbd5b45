package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.android.blue.messages.external.popup.SmsPopupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caller.id.phone.number.block.R;

/** After a reboot the unread messages are notified and popped up again. */
@RunWith(RobolectricTestRunner.class)
public class MmsSystemEventTest {

    @Before
    public void setUp() {
        TelephonyFake.install();
    }

    private static void boot() throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        boot.setPackage(Messages.app().getPackageName());
        Messages.app().sendBroadcast(boot);
        Messages.idle();
        Messages.runStartedServices();
    }

    @Test
    public void bootRestoresTheUnreadNotificationAndPopup() throws Exception {
        Messages.inbox("5550100", "Seen", true);
        Messages.inbox("5550100", "Still unread", false);
        NotificationManager nm = (NotificationManager) Messages.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(123));

        boot();

        Notification n = shadowOf(nm).getNotification(123);
        assertNotNull(n);
        assertEquals("Still unread", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        SmsPopupActivity popup = Messages.startNext(SmsPopupActivity.class);
        assertEquals("Still unread", ((TextView) popup.findViewById(R.id.sms_body)).getText().toString());
    }

    @Test
    public void bootWithEverythingReadPostsNothing() throws Exception {
        Messages.inbox("5550100", "Seen", true);
        boot();
        NotificationManager nm = (NotificationManager) Messages.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(nm).getNotification(123));
        assertNull(Messages.startNext(SmsPopupActivity.class));
    }

    @Test
    public void bootSendsWhatTheOutboxStillHolds() throws Exception {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ContentValues v = new ContentValues();
        v.put(Telephony.Sms.ADDRESS, "5550123");
        v.put(Telephony.Sms.BODY, "Ping");
        v.put(Telephony.Sms.TYPE, Telephony.Sms.MESSAGE_TYPE_OUTBOX);
        Messages.app().getContentResolver().insert(Telephony.Sms.CONTENT_URI, v);

        boot();
        Messages.idle();

        assertEquals("5550123", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Ping", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
    }
}
