package conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.android.blue.DialtactsActivity;
import com.android.blue.messages.external.providers.ProviderService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import caller.id.phone.number.block.R;
import messages.ScheduledMessageDb;
import messages.TelephonyFake;
import messages.db.MessagesDbHelper;
import swipemenu.SwipeItemLayout;

/** The rules the messages tab rests on: blocked senders, swipe actions, select-and-delete, the SMS permission. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListRulesTest {
    private long lunchId;

    @Before
    public void setUp() {
        TelephonyFake.install();
        // The schedule table lives in a process-wide store: start with none from an earlier test.
        MessagesDbHelper.getInstance(Tab.app()).getWritableDatabase().delete("schedule_message", null, null);
        Tab.inbox("5550100", "Hi there", 2000);
        lunchId = Tab.inbox("5550123", "Lunch?", 1000);
    }

    @After
    public void tearDown() {
        // The blocker list lives in a process-wide store: leave it empty for the next test.
        ScheduledMessageDb.getInstance().removeIds(List.of("5550123"));
    }

    private static int messagesFrom(String address) {
        try (Cursor c = Tab.app().getContentResolver().query(Telephony.Sms.CONTENT_URI, null,
                "address = ?", new String[]{address}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void senderOnTheBlockerListIsHidden() {
        Tab.grantAll();
        ScheduledMessageDb.getInstance().addIds(List.of("5550123"));

        assertEquals(List.of("5550100: Hi there"), Tab.rows(Tab.list(Tab.openMessagesTab())));
    }

    @Test
    public void threadWithAScheduledMessageShowsTheScheduledPrefix() {
        Tab.grantAll();
        long threadId = threadOf(lunchId);
        ContentValues schedule = new ContentValues();
        schedule.put("mid", lunchId);
        schedule.put("db_type", 0);
        schedule.put("thread_id", threadId);
        schedule.put("target_time", "4102444800000");
        MessagesDbHelper.getInstance(Tab.app()).getWritableDatabase().insert("schedule_message", null, schedule);
        try {
            ListView list = Tab.list(Tab.openMessagesTab());
            Tab.waitUntil(() -> Tab.rows(list).contains("5550123: Scheduled: Lunch?"));

            assertEquals(List.of("5550100: Hi there", "5550123: Scheduled: Lunch?"), Tab.rows(list));
        } finally {
            MessagesDbHelper.getInstance(Tab.app()).getWritableDatabase().delete("schedule_message", null, null);
        }
    }

    private static long threadOf(long messageId) {
        try (Cursor c = Tab.app().getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"thread_id"},
                "_id = ?", new String[]{String.valueOf(messageId)}, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void swipeDeleteRemovesTheThread() {
        Tab.grantAll();
        ListView list = Tab.list(Tab.openMessagesTab());
        SwipeItemLayout row = Tab.row(list, "5550123");
        Tab.swipeLeft(list, row);
        assertTrue(row.isOpen());

        ((ViewGroup) row.getMenuView()).getChildAt(2).performClick();
        Tab.waitUntil(() -> Tab.rows(list).size() == 1);

        assertEquals(List.of("5550100: Hi there"), Tab.rows(list));
        assertEquals(0, messagesFrom("5550123"));
    }

    @Test
    public void swipeBlockerMovesTheThreadToTheBlockerBox() {
        Tab.grantAll();
        ListView list = Tab.list(Tab.openMessagesTab());
        SwipeItemLayout row = Tab.row(list, "5550123");
        Tab.swipeLeft(list, row);
        ((ViewGroup) row.getMenuView()).getChildAt(0).performClick();

        Intent service = shadowOf(Tab.app()).getNextStartedService();
        assertEquals(ProviderService.class.getName(), service.getComponent().getClassName());
        assertEquals("caller.id.phone.number.block.action.ACTION_SYS_TO_BLOCKER", service.getAction());
        assertEquals(threadOf(lunchId) + ":", service.getStringExtra("threadid"));

        ServiceController<ProviderService> provider = Robolectric.buildService(ProviderService.class, service).create();
        provider.startCommand(0, 1);
        Tab.waitUntil(() -> Tab.rows(list).size() == 1);
        assertEquals(List.of("5550100: Hi there"), Tab.rows(list));
        provider.withIntent(new Intent(service).setAction("caller.id.phone.number.block.action.ACTION_BLOCKER_TO_SYS")).startCommand(0, 2);
        Tab.waitUntil(() -> Tab.rows(list).size() == 2);
        assertEquals(2, Tab.rows(list).size());
    }

    @Test
    public void longPressSelectsAndTheEditBarDeletesTheSelection() {
        Tab.grantAll();
        ActivityController<DialtactsActivity> tab = Tab.openMessagesTab();
        ListView list = Tab.list(tab);
        SwipeItemLayout first = Tab.row(list, "5550100");
        Tab.longPress(list, first);
        Toolbar bar = tab.get().findViewById(R.id.conv_edit_toolbar);
        assertEquals(View.VISIBLE, bar.getVisibility());

        SwipeItemLayout second = Tab.row(list, "5550123");
        int position = list.getPositionForView(second);
        list.performItemClick(second, position, list.getItemIdAtPosition(position));
        assertEquals("2", String.valueOf(bar.getTitle()));

        bar.getMenu().performIdentifierAction(R.id.conversation_delete, 0);
        Tab.waitUntil(() -> Tab.rows(list).isEmpty() && bar.getVisibility() == View.GONE);

        assertEquals(List.of(), Tab.rows(list));
        assertEquals(0, messagesFrom("5550100") + messagesFrom("5550123"));
    }

    @Test
    public void withoutSmsPermissionTheTabAsksForIt() {
        Tab.returningUser();
        Intent intent = new Intent(Tab.app(), DialtactsActivity.class).putExtra("EXTRA_SHOW_TAB", 1);
        DialtactsActivity activity = Robolectric.buildActivity(DialtactsActivity.class, intent).setup().get();
        Tab.waitUntil(() -> true);

        View prompt = activity.findViewById(R.id.empty_list_view);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(List.of(), Tab.rows(Tab.list(activity)));
        ((ViewGroup) prompt).getChildAt(2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_grant).performClick();

        assertEquals(Arrays.asList(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    }
}
