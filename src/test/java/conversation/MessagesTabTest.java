package conversation;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.Telephony;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import caller.id.phone.number.block.R;
import messages.TelephonyFake;

/** The messages tab lists the threads of the system store with their snippets, unread ones marked. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Before
    public void setUp() {
        TelephonyFake.install();
        Tab.grantAll();
        Tab.inbox("5550100", "Hi there", 2000);
        Tab.inbox("5550123", "Lunch?", 1000);
    }

    @Test
    public void tabListsTheThreadsWithTheirSnippets() {
        assertEquals(Arrays.asList("5550100: Hi there", "5550123: Lunch?"), Tab.rows(Tab.list(Tab.openMessagesTab())));
    }

    @Test
    public void onlyAnUnreadThreadShowsTheNewMarker() {
        ContentValues read = new ContentValues();
        read.put(Telephony.Sms.READ, 1);
        Tab.app().getContentResolver().update(Telephony.Sms.CONTENT_URI, read, "address = ?", new String[] {"5550123"});
        ListView list = Tab.list(Tab.openMessagesTab());
        assertEquals(View.VISIBLE, Tab.row(list, "5550100").getContentView().findViewById(R.id.conversation_item_new_indicator).getVisibility());
        assertEquals(View.GONE, Tab.row(list, "5550123").getContentView().findViewById(R.id.conversation_item_new_indicator).getVisibility());
    }
}
