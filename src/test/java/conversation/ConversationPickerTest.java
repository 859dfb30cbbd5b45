package conversation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Telephony;
import android.widget.ListView;

import com.android.blue.messages.sms.ui.convsationlist.ConvListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import caller.id.phone.number.block.R;
import messages.TelephonyFake;
import swipemenu.SwipeItemLayout;

/** M10: the conversation picker returns the ticked threads' ids. */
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

    @Test
    public void tickedThreadIsReturned() {
        Intent intent = new Intent(Tab.app(), ConvListActivity.class).putExtra("add_contact_type", 1);
        ConvListActivity picker = Robolectric.buildActivity(ConvListActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.add_contact_conv_list);
        Tab.waitUntil(() -> Tab.rows(list).size() == 2);

        SwipeItemLayout row = Tab.row(list, "5550123");
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        picker.findViewById(R.id.ok).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.confirm_delete_confirm).performClick();

        long threadId;
        try (Cursor c = Tab.app().getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"thread_id"},
                "_id = ?", new String[]{String.valueOf(lunchId)}, null)) {
            c.moveToFirst();
            threadId = c.getLong(0);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(new ArrayList<>(List.of(threadId)), shadowOf(picker).getResultIntent().getSerializableExtra("threadIds"));
    }
}
