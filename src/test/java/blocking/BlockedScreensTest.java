package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.block.BlockModeActivity;
import com.android.blue.block.BlockedHistoryManagerActivity;
import com.android.blue.block.BlockedSettingActivity;
import com.android.blue.block.FakeCallActivity;
import com.android.blue.block.FakeCallCountdownActivity;
import com.android.blue.block.FakeIncomingCallActivity;
import com.android.blue.block.MakeFakeCallActivity;
import com.android.blue.block.RejectAutoAndSendMsgWindow;
import com.android.blue.block.RejectAutoMaticallyWindow;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.BlockdRecord;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;
import com.android.blue.service.InterceptBlockPhoneService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import app.util3.BlockDialogUtils;
import common.PreferenceHelper;
import provider.DatabaseHelperProvider;

/** Block settings, history, fake call, the blocked-call popup (opened from the history). */
@RunWith(RobolectricTestRunner.class)
public class BlockedScreensTest {

    @Test
    public void settingsWriteWhatTheServiceReads() {
        BlockedSettingActivity settings = Robolectric.buildActivity(BlockedSettingActivity.class).setup().get();
        settings.findViewById(R.id.block_unknown_num_select).performClick();
        settings.findViewById(R.id.block_ringing_one_bell_select).performClick();
        assertTrue((Boolean) PreferenceHelper.get(settings, "block_unknown_num", false));
        assertTrue((Boolean) PreferenceHelper.get(settings, "block_rings_only_once_num", false));

        ExpandableListView methods = settings.findViewById(R.id.block_method_list);
        methods.expandGroup(0);
        methods.getExpandableListAdapter();
        assertTrue(methods.performItemClick(null, 2, 0)); // group row 0, children 1 (reject) and 2 (silent)
        assertEquals(1, BlockDialogUtils.getBlockMethod(settings));

        settings.findViewById(R.id.block_mode).performClick();
        assertEquals(BlockModeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        BlockModeActivity mode = Robolectric.buildActivity(BlockModeActivity.class).setup().get();
        mode.findViewById(R.id.block_mode_only_allow_whitelist_contacts).performClick();
        assertEquals(5, (int) PreferenceHelper.get(mode, "block_mode", 3));
        mode.findViewById(R.id.block_mode_send_msg).performClick();
        ((RadioGroup) mode.findViewById(R.id.rg_default_msg)).check(R.id.rb_msg_3);
        assertEquals(2, (int) PreferenceHelper.get(mode, "pref_default_msg_selected", 0));

        // The auto reply the service opens sends that message.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        ActivityController<RejectAutoAndSendMsgWindow> window = Robolectric.buildActivity(RejectAutoAndSendMsgWindow.class,
                new Intent().putExtra("phonenumber", "5550123")).setup();
        assertEquals(mode.getString(R.string.block_mode_block_msg_2),
                ((TextView) window.get().findViewById(R.id.reject_message)).getText().toString());
        assertEquals("5550123", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

        shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
        window.recreate();
        assertNull("a rotated reply window sends nothing again", shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void historyListsBlockedCallsAndClears() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        BlockdRecord record = new BlockdRecord();
        record.mNumber = "5550100";
        record.mName = "Unknown";
        record.mTime = BlockDialogUtils.formatTime(System.currentTimeMillis());
        db.saveBlockedRecord(record);
        BlockedHistoryManagerActivity history = Robolectric.buildActivity(BlockedHistoryManagerActivity.class).setup().get();
        final ListView list = history.findViewById(R.id.block_list);
        Wait.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5550100", ((TextView) row.findViewById(R.id.block_record_item_number)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent popup = shadowOf(history).getNextStartedActivity();
        assertEquals(RejectAutoMaticallyWindow.class.getName(), popup.getComponent().getClassName());
        assertEquals("5550100", ((BlockdRecord) popup.getParcelableExtra("veject_automatically_data")).mNumber);

        shadowOf(history).clickMenuItem(R.id.block_clear_all);
        Wait.until(() -> list.getAdapter().getCount() == 0);
        assertTrue(db.getBlockedHistoryList().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.iv_empty_tip).getVisibility());
    }

    @Test
    public void fakeCallForNowCountsDownAndTheAlarmBringsTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<InterceptBlockPhoneService> service = Robolectric.buildService(InterceptBlockPhoneService.class).create();

        FakeCallActivity pick = Robolectric.buildActivity(FakeCallActivity.class).setup().get();
        ((TextView) pick.findViewById(R.id.fake_call_name)).setText("Mom");
        pick.findViewById(R.id.fake_call_next).performClick();
        Intent toSchedule = shadowOf(pick).getNextStartedActivity();
        assertEquals(MakeFakeCallActivity.class.getName(), toSchedule.getComponent().getClassName());

        MakeFakeCallActivity schedule = Robolectric.buildActivity(MakeFakeCallActivity.class, toSchedule).setup().get();
        schedule.findViewById(R.id.tv_now).performClick();
        schedule.findViewById(R.id.btn_make_call).performClick();
        Intent countdown = shadowOf(schedule).getNextStartedActivity();
        assertEquals(FakeCallCountdownActivity.class.getName(), countdown.getComponent().getClassName());
        assertEquals(3, countdown.getIntExtra("fake_call_count_down_time", 0));

        FakeCallCountdownActivity counting = Robolectric.buildActivity(FakeCallCountdownActivity.class, countdown).setup().get();
        assertEquals(counting.getString(R.string.fake_call_countdown, 3),
                ((TextView) counting.findViewById(R.id.fake_call_countdown)).getText().toString());
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(counting.isFinishing());

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(FakeIncomingCallActivity.class.getName(), call.getComponent().getClassName());
        FakeIncomingCallActivity ringing = Robolectric.buildActivity(FakeIncomingCallActivity.class, call).setup().get();
        assertEquals("Mom", ((TextView) ringing.findViewById(R.id.fake_incoming_name)).getText().toString());
        service.destroy();
    }

    @Test
    public void blockedCallPopupUnblocksAndShares() {
        DialerDatabaseHelper db = DatabaseHelperProvider.getHelper(RuntimeEnvironment.getApplication());
        BlockdPeople blocked = new BlockdPeople();
        blocked.mNumber = "5550100";
        db.saveBlockdPeople(blocked);
        BlockdPeople prefix = new BlockdPeople();
        prefix.mNumber = "1900";
        prefix.mBlockType = 1;
        db.saveBlockdPeople(prefix);

        BlockdRecord record = new BlockdRecord();
        record.mNumber = "5550100";
        record.mName = "Unknown";
        RejectAutoMaticallyWindow popup = Robolectric.buildActivity(RejectAutoMaticallyWindow.class,
                new Intent().putExtra("veject_automatically_data", record)).setup().get();
        assertEquals("(5550100)", ((TextView) popup.findViewById(R.id.phonenumber_tv)).getText().toString());
        popup.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(popup).getNextStartedActivity().getAction());
        popup.findViewById(R.id.unblock).performClick();
        assertFalse(db.isBlockdPeopleExist(blocked));
        assertTrue(popup.isFinishing());

        // Inside a prefix rule the number is unblocked through an exception instead.
        record.mNumber = "+1 900 555 0100";
        RejectAutoMaticallyWindow second = Robolectric.buildActivity(RejectAutoMaticallyWindow.class,
                new Intent().putExtra("veject_automatically_data", record)).setup().get();
        second.findViewById(R.id.unblock).performClick();
        UnBlockdPeople exception = db.getUnBlockPeopleList().get(0);
        assertEquals("19005550100", exception.mNumber);
        assertEquals(1, exception.mBlockType);
        assertEquals(1, db.getDifferentBlockTypeList(1).size());
    }
}
