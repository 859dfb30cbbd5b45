package conversation;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import messages.TelephonyFake;

/** M1: the messages tab lists the threads of the system store with their snippets. */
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
}
