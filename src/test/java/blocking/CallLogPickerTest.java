package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.block.AddBlocklistFromAllContactOrCallLogActivity;
import com.android.blue.database.BlockdPeople;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import calllog.FakeProviders;
import provider.DatabaseHelperProvider;

/** Blocking from the call log: the recent-calls picker lists each number once; a pick is blocked. */
@RunWith(RobolectricTestRunner.class)
public class CallLogPickerTest {

    private static void call(String number, long date) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.INCOMING_TYPE);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void recentCallerPickedFromTheCallLogIsBlocked() {
        FakeProviders.callLog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        call("5550123", 1000);
        call("5550144", 2000);
        call("5550123", 3000);

        AddBlocklistFromAllContactOrCallLogActivity picker = Robolectric.buildActivity(
                AddBlocklistFromAllContactOrCallLogActivity.class, new Intent()
                        .putExtra("add_blocklist_infos_source", 1)
                        .putExtra("is_add_excluded", false)
                        .putExtra("add_object_type", 1)).setup().get();
        ListView list = picker.findViewById(R.id.call_log_list);
        assertEquals(2, list.getAdapter().getCount());
        TextView newest = list.getAdapter().getView(0, null, list).findViewById(R.id.call_log_item_number);
        assertEquals("5550123", newest.getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.save).performClick();
        BlockdPeople blocked = DatabaseHelperProvider.getHelper(picker).getBlockPeopleList().get(0);
        assertEquals("5550123", blocked.mNumber);
        assertEquals(1, blocked.mBlockFromCallLog);
        assertTrue(picker.isFinishing());
    }
}
