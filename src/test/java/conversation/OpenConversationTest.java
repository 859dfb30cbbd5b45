package conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.blue.DialtactsActivity;
import com.android.blue.messages.sms.ui.ComposeMessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import caller.id.phone.number.block.R;
import messages.TelephonyFake;
import swipemenu.SwipeItemLayout;

/** A row opens its conversation, and a reply typed there is sent to the thread's number. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmsRadio.class)
public class OpenConversationTest {

    @Before
    public void setUp() {
        TelephonyFake.install();
        Tab.grantAll();
        Tab.inbox("5550100", "Hi there", 2000);
        Tab.inbox("5550123", "Lunch?", 1000);
    }

    @Test
    public void tappedRowShowsItsMessagesAndSendsTheReply() {
        ActivityController<DialtactsActivity> tab = Tab.openMessagesTab();
        ListView list = Tab.list(tab);
        SwipeItemLayout row = Tab.row(list, "5550100");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        Intent opened = shadowOf(Tab.app()).getNextStartedActivity();
        assertEquals(ComposeMessageActivity.class.getName(), opened.getComponent().getClassName());
        ComposeMessageActivity compose = Robolectric.buildActivity(ComposeMessageActivity.class, opened).setup().get();
        ListView messages = compose.findViewById(R.id.compose_message_list);
        assertEquals(List.of("Hi there"), bodies(messages));

        ((EditText) compose.findViewById(R.id.embedded_text_editor)).setText("On my way");
        compose.findViewById(R.id.send_button_sms).performClick();
        Tab.waitUntil(() -> bodies(messages).size() == 2);

        assertEquals("5550100", shadowOf(compose.getSystemService(SmsManager.class)).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(List.of("Hi there", "On my way"), bodies(messages));
        try (Cursor c = Tab.app().getContentResolver().query(Telephony.Sms.Sent.CONTENT_URI, null,
                "address = ? AND body = ?", new String[]{"5550100", "On my way"}, null)) {
            assertTrue(c.moveToFirst());
        }
    }

    private static List<String> bodies(ListView messages) {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < messages.getAdapter().getCount(); i++) {
            messages.getAdapter().getView(i, null, messages);
            bodies.add(((TextView) messages.getAdapter().getView(i, null, messages)
                    .findViewById(R.id.compose_item_body)).getText().toString());
        }
        return bodies;
    }
}
