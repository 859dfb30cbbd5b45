package conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import caller.id.phone.number.block.R;
import messages.TelephonyFake;

/** The new-message button opens the phone's SMS app. */
@RunWith(RobolectricTestRunner.class)
public class NewMessageButtonTest {

    @Before
    public void setUp() {
        TelephonyFake.install();
        Tab.grantAll();
        Tab.inbox("5550100", "Hi there", 2000);
    }

    @Test
    public void buttonOpensTheSmsApp() {
        Tab.openMessagesTab().get().findViewById(R.id.float_new_message_button).performClick();

        Intent started = shadowOf(Tab.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("vnd.android-dir/mms-sms", started.getType());
    }
}
