package conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.widget.ListView;

import com.android.blue.block.BlockListManagerActivity;
import com.android.blue.messages.external.providers.ProviderService;
import com.android.blue.messages.sms.ui.convsationlist.ConvListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import caller.id.phone.number.block.R;
import messages.ScheduledMessageDb;
import messages.TelephonyFake;
import swipemenu.SwipeItemLayout;

/** The conversation picker returns the ticked threads' ids. */
@RunWith(RobolectricTestRunner.class)
public class ConversationPickerTest {
    private long lunchId;

    @Before
    public void setUp() {
        TelephonyFake.install();
        Tab.grantAll();
        Tab.inbox("5550100", "Hi there", 2000);
        lunchId = Tab.inbox("5550123", "Lunch?", 1000);
    }

    @After
    public void tearDown() {
        // The blocker list lives in a process-wide store: leave it empty for the next test.
        ScheduledMessageDb.getInstance().removeIds(List.of("5550100", "5550123"));
    }

    /** Ticks the rows of these senders, then OK and confirm. */
    private static ConvListActivity pick(Intent intent, String... senders) {
        ConvListActivity picker = Robolectric.buildActivity(ConvListActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.add_contact_conv_list);
        Tab.waitUntil(() -> Tab.rows(list).size() == 2);
        for (String sender : senders) {
            SwipeItemLayout row = Tab.row(list, sender);
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        picker.findViewById(R.id.ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_delete_confirm).performClick();
        return picker;
    }

    @Test
    public void tickedThreadIsReturned() {
        ConvListActivity picker = pick(new Intent(Tab.app(), ConvListActivity.class).putExtra("add_contact_type", 1), "5550123");

        long threadId;
        try (Cursor c = Tab.app().getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"thread_id"},
                "_id = ?", new String[]{String.valueOf(lunchId)}, null)) {
            c.moveToFirst();
            threadId = c.getLong(0);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new ArrayList<>(List.of(threadId)), shadowOf(picker).getResultIntent().getSerializableExtra("threadIds"));
    }

    @Test
    public void pickedThreadsMoveToTheBlockerAndTheMovingDialogCloses() {
        BlockListManagerActivity block = Robolectric.buildActivity(BlockListManagerActivity.class).setup().get();
        block.findViewById(R.id.action_select_call_or_text).performClick();
        ListView choice = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choice.performItemClick(choice.getAdapter().getView(1, null, choice), 1, 1);
        Intent request = shadowOf(block).getNextStartedActivityForResult().intent;
        ConvListActivity picker = pick(request, "5550100", "5550123");

        shadowOf(block).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Dialog moving = ShadowDialog.getLatestDialog();
        Intent move = shadowOf(Tab.app()).getNextStartedService();
        Robolectric.buildService(ProviderService.class, move).create().startCommand(0, 1);
        Tab.waitUntil(() -> !moving.isShowing());

        assertFalse(moving.isShowing());
        assertEquals(List.of("5550100", "5550123"), ScheduledMessageDb.getInstance().getRecipientAddresses());
    }
}
