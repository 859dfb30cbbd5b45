package calllog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import caller.id.phone.number.block.R;

import com.android.blue.CallDetailActivity;
import com.android.blue.database.BlockdPeople;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import call.log.CallLogFragment;
import provider.DatabaseHelperProvider;

/** The call-log tab (CallLogFragment as ListsFragment makes it) and its row actions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallLogTabTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private FakeProviders.CallLogProvider calls;
    private long now;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG);
        calls = FakeProviders.callLog();
        now = System.currentTimeMillis();
    }

    private RecyclerView showTab() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CallLogFragment(-1, 20, now - 14 * DAY)).commitNow();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        FakeProviders.waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabGroupsCallsByDayAndBlocksFromTheRow() {
        long first = FakeProviders.addCall(calls, "5550100", CallLog.Calls.INCOMING_TYPE, now - 3 * 60_000);
        long second = FakeProviders.addCall(calls, "5550100", CallLog.Calls.OUTGOING_TYPE, now - 2 * 60_000);
        FakeProviders.addCall(calls, "5550123", CallLog.Calls.MISSED_TYPE, now - 60_000);

        RecyclerView list = showTab();
        assertEquals(2, list.getChildCount());
        View missedRow = list.getChildAt(0);
        View groupRow = list.getChildAt(1);
        assertEquals("Today", text(missedRow, R.id.call_log_day_group_label));
        assertEquals(View.GONE, groupRow.findViewById(R.id.call_log_day_group_label).getVisibility());
        assertTrue(text(missedRow, R.id.name).contains("555-0123") || text(missedRow, R.id.name).contains("5550123"));

        // expand the row of 5550100, open its details
        groupRow.findViewById(R.id.primary_action_view).performClick();
        groupRow.findViewById(R.id.details_action).performClick();
        Intent details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(details);
        assertEquals(CallDetailActivity.class.getName(), details.getComponent().getClassName());
        long[] ids = details.getLongArrayExtra("EXTRA_CALL_LOG_IDS");
        assertEquals(2, ids.length);
        assertTrue((ids[0] == first && ids[1] == second) || (ids[0] == second && ids[1] == first));

        // block it from the row
        groupRow.findViewById(R.id.block_action).performClick();
        BlockdPeople people = new BlockdPeople();
        people.mNumber = "5550100";
        assertTrue(DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication()).isBlockdPeopleExist(people));
        assertEquals("Unblock", text(groupRow, R.id.block_action_text));

        // and unblock it again (the label decides which way the action goes)
        groupRow.findViewById(R.id.block_action).performClick();
        assertTrue(!DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication()).isBlockdPeopleExist(people));
        assertEquals("Block", text(groupRow, R.id.block_action_text));
    }

    @Test
    public void tabShowsOnlyTheLastFourteenDays() {
        FakeProviders.addCall(calls, "5550100", CallLog.Calls.INCOMING_TYPE, now - 20 * DAY);
        FakeProviders.addCall(calls, "5550123", CallLog.Calls.INCOMING_TYPE, now - 2 * DAY);
        RecyclerView list = showTab();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(text(list.getChildAt(0), R.id.name).replaceAll("\\D", "").equals("5550123"));
    }

    @Test
    public void consecutiveCallsOfOneNumberOnDifferentDaysMakeTwoRows() {
        FakeProviders.addCall(calls, "5550100", CallLog.Calls.INCOMING_TYPE, now - 3 * DAY);
        FakeProviders.addCall(calls, "5550100", CallLog.Calls.INCOMING_TYPE, now - 60_000);
        RecyclerView list = showTab();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.call_log_day_group_label).getVisibility());
    }

    @Test
    public void voicemailRowPlaysTheMessageAndMarksItRead() {
        Application app = RuntimeEnvironment.getApplication();
        FakeProviders.VoicemailProvider voicemails = FakeProviders.voicemail();
        ContentValues unread = new ContentValues();
        unread.put("is_read", 0);
        Uri voicemail = voicemails.insert(Uri.parse("content://com.android.voicemail/voicemail"), unread);
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, "5550199");
        call.put(CallLog.Calls.TYPE, CallLog.Calls.VOICEMAIL_TYPE);
        call.put(CallLog.Calls.DATE, now - 60_000);
        call.put(CallLog.Calls.VOICEMAIL_URI, voicemail.toString());
        calls.insert(CallLog.Calls.CONTENT_URI, call);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, voicemail), new ShadowMediaPlayer.MediaInfo(5000, 0));

        View row = showTab().getChildAt(0);
        row.findViewById(R.id.primary_action_button).performClick();
        ViewGroup playback = row.findViewById(R.id.voicemail_playback_layout);
        assertEquals(View.VISIBLE, playback.getVisibility());
        ImageView playButton = (ImageView) playback.getChildAt(0);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(playButton.getDrawable()).getCreatedFromResId());

        FakeProviders.waitFor(() -> {
            Cursor c = voicemails.query(voicemail, new String[] {"is_read"}, null, null, null);
            c.moveToFirst();
            return c.getInt(0) == 1;
        });
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals("com.android.dialer.calllog.ACTION_MARK_NEW_VOICEMAILS_AS_OLD", service.getAction());
    }
}
