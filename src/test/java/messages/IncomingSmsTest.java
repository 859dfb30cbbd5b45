package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.widget.TextView;

import com.android.blue.messages.external.popup.SmsPopupActivity;
import com.android.blue.settings.DialerSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caller.id.phone.number.block.R;

/** An incoming SMS is stored, notified and popped up. */
@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {

    @Before
    public void setUp() {
        TelephonyFake.install();
    }

    private static void deliver(String from, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION);
        intent.setComponent(new ComponentName(Messages.app(),
                "com.android.blue.messages.sms.transaction.PrivilegedSmsReceiverManager"));
        intent.putExtra("pdus", new Object[]{TelephonyFake.deliverPdu(from, text)});
        intent.putExtra("format", "3gpp");
        Messages.app().sendBroadcast(intent);
        Messages.idle();
    }

    @Test
    public void deliveredSmsIsStoredNotifiedAndPoppedUp() throws Exception {
        deliver("5550100", "Hello");

        Cursor c = Messages.app().getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI,
                new String[]{"address", "body", "read"}, null, null, null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("5550100", c.getString(0));
        assertEquals("Hello", c.getString(1));
        assertEquals(0, c.getInt(2));
        c.close();

        NotificationManager nm = (NotificationManager) Messages.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(123);
        assertNotNull(n);
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Messages.runStartedServices();
        SmsPopupActivity popup = Messages.startNext(SmsPopupActivity.class);
        assertNotNull(popup);
        assertEquals("5550100", ((TextView) popup.findViewById(R.id.contact_name)).getText().toString());
        assertEquals("Hello", ((TextView) popup.findViewById(R.id.sms_body)).getText().toString());
    }

    @Test
    public void switchesTurnNotificationAndPopupOff() throws Exception {
        DialerSettingsActivity.setNotificationsEnabled(false, Messages.app());
        DialerSettingsActivity.setPopupEnabled(false, Messages.app());
        deliver("5550100", "Quiet");

        NotificationManager nm = (NotificationManager) Messages.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(null, shadowOf(nm).getNotification(123));
        Messages.runStartedServices();
        assertEquals(null, Messages.startNext(SmsPopupActivity.class));
    }

    @Test
    public void secondMessageFromAnotherSenderSumsUpTheNotification() {
        deliver("5550100", "Hello");
        deliver("5550123", "Lunch?");

        NotificationManager nm = (NotificationManager) Messages.app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(123);
        assertEquals("2 new messages", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(0, n.actions == null ? 0 : n.actions.length);
    }
}
