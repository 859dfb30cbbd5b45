package messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.blue.messages.external.popup.PopupData;
import com.android.blue.messages.external.popup.PopupService;
import com.android.blue.messages.external.popup.SmsPager;
import com.android.blue.messages.external.popup.SmsPopupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

import caller.id.phone.number.block.R;

/** The popup's quick reply, close (mark read) and delete. */
@RunWith(RobolectricTestRunner.class)
public class SmsPopupTest {

    private long msgId;

    @Before
    public void setUp() {
        TelephonyFake.install();
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(Messages.app().getPackageName());
        msgId = Messages.inbox("5550100", "Hello", false);
    }

    /** The message arrives: PopupService is started for it, and starts the popup. */
    private static void arrive(long id, String address, String body) throws Exception {
        Cursor c = Messages.app().getContentResolver().query(
                Uri.parse("content://sms/" + id), new String[]{"thread_id", "date"}, null, null, null);
        c.moveToFirst();
        PopupData data = new PopupData(Messages.app(), id, c.getLong(0), c.getLong(1), address,
                body, null, 1, Telephony.Sms.MESSAGE_TYPE_INBOX);
        c.close();
        Messages.app().startService(new Intent(Messages.app(), PopupService.class).putExtras(data.toBundle()));
        Messages.runStartedServices();
    }

    /** The popup; a message from each of these senders comes in after the first, and the newest is shown. */
    private SmsPopupActivity popup(String... senders) throws Exception {
        arrive(msgId, "5550100", "Hello");
        SmsPopupActivity popup = Messages.startNext(SmsPopupActivity.class);
        for (String sender : senders) {
            arrive(Messages.inbox(sender, "Hi from " + sender, false), sender, "Hi from " + sender);
            InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(popup,
                    shadowOf(Messages.app()).getNextStartedActivity());
        }
        return popup;
    }

    /** Turns the pager back to the first message, as a fling does. */
    private static SmsPager toFirst(SmsPopupActivity popup) {
        SmsPager pager = popup.findViewById(R.id.sms_content);
        while (pager.getDisplayedChild() > 0) {
            pager.showPrevious();
        }
        return pager;
    }

    private int readFlag() {
        Cursor c = Messages.app().getContentResolver().query(Uri.parse("content://sms/" + msgId),
                new String[]{"read"}, null, null, null);
        int read = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return read;
    }

    @Test
    public void quickReplySendsToTheSender() throws Exception {
        SmsPopupActivity popup = popup();
        ((EditText) popup.findViewById(R.id.QuickReplyEditText)).setText("On my way");
        assertTrue(popup.findViewById(R.id.send_button).isEnabled());
        popup.findViewById(R.id.send_button).performClick();
        Messages.runStartedServices();
        Messages.idle();
        assertTrue(popup.isFinishing());

        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        assertEquals("5550100", sms.getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("On my way", sms.getLastSentTextMessageParams().getText());
        assertEquals(1, readFlag());
    }

    @Test
    public void quickReplyToOneOfTwoKeepsTheOther() throws Exception {
        SmsPopupActivity popup = popup("5550123");
        SmsPager pager = popup.findViewById(R.id.sms_content);
        ((EditText) popup.findViewById(R.id.QuickReplyEditText)).setText("Thanks");
        popup.findViewById(R.id.send_button).performClick();
        Messages.runStartedServices();
        Messages.idle();

        assertFalse(popup.isFinishing());
        assertEquals("5550123", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("Hello", ((TextView) pager.getCurrentView().findViewById(R.id.sms_body)).getText().toString());
        assertEquals("5550100", ((TextView) popup.findViewById(R.id.contact_name)).getText().toString());
    }

    @Test
    public void deleteShowsTheSenderOfTheMessageNowShown() throws Exception {
        SmsPopupActivity popup = popup("5550123", "5550199");
        toFirst(popup);
        popup.findViewById(R.id.opr_drop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.like_us_yes).performClick();

        assertEquals("5550123", ((TextView) popup.findViewById(R.id.contact_name)).getText().toString());
    }

    @Test
    public void closeMarksTheMessageRead() throws Exception {
        SmsPopupActivity popup = popup();
        popup.findViewById(R.id.quickly_close).performClick();
        assertTrue(popup.isFinishing());
        Messages.runStartedServices();
        assertEquals(1, readFlag());
    }

    @Test
    public void actionsAskToBecomeTheDefaultSmsAppFirst() throws Exception {
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
        SmsPopupActivity popup = popup();
        popup.findViewById(R.id.opr_drop).performClick();
        assertNotNull(shadowOf(popup).getNextStartedActivityForResult());
        assertEquals(0, readFlag());
        assertEquals(false, popup.isFinishing());
    }
}
