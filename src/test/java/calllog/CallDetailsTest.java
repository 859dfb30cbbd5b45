package calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.widget.ListView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.CallDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** The call details screen of the calls of one number, and removing them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallDetailsTest {

    @Test
    public void showsBothCallsOfTheNumberAndRemovesThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        FakeProviders.CallLogProvider calls = FakeProviders.callLog();
        long now = System.currentTimeMillis();
        long first = FakeProviders.addCall(calls, "5550100", CallLog.Calls.INCOMING_TYPE, now - 120_000);
        long second = FakeProviders.addCall(calls, "5550100", CallLog.Calls.MISSED_TYPE, now - 60_000);
        FakeProviders.addCall(calls, "5550123", CallLog.Calls.MISSED_TYPE, now - 30_000);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallDetailActivity.class)
                .putExtra("EXTRA_CALL_LOG_IDS", new long[] {second, first});
        CallDetailActivity activity = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
        ListView history = activity.findViewById(R.id.history);
        FakeProviders.waitFor(() -> history.getAdapter() != null);

        assertEquals(3, history.getAdapter().getCount()); // header + 2 calls
        String shown = ((TextView) activity.findViewById(R.id.caller_name)).getText().toString();
        assertTrue(shown, shown.replaceAll("\\D", "").equals("5550100"));

        activity.onMenuItemClick(new RoboMenuItem(R.id.menu_remove_from_call_log));
        FakeProviders.waitFor(activity::isFinishing);
        assertEquals(1, calls.query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
    }
}
