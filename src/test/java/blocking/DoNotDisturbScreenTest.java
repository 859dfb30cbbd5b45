package blocking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.block.DoNotDisturbActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import common.PreferenceHelper;

/** The do-not-disturb settings: manual switch, schedule with its daily alarm, times, allow options. */
@RunWith(RobolectricTestRunner.class)
public class DoNotDisturbScreenTest {

    private static int hourOf(ShadowAlarmManager.ScheduledAlarm alarm) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(alarm.getTriggerAtMs());
        return c.get(Calendar.HOUR_OF_DAY) * 100 + c.get(Calendar.MINUTE);
    }

    @Test
    public void manualSwitchShowsTheOngoingNotificationAndScheduleSetsADailyAlarm() {
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));

        activity.findViewById(R.id.manual_not_disturb_switch).performClick();
        assertNotNull(shadowOf(nm).getNotification(3));
        activity.findViewById(R.id.manual_not_disturb_switch).performClick();
        assertNull(shadowOf(nm).getNotification(3));

        activity.findViewById(R.id.do_not_disturb_switch).performClick();
        assertTrue((Boolean) PreferenceHelper.get(activity, "is_open_do_not_disturb", false));
        ShadowAlarmManager.ScheduledAlarm daily = alarms.peekNextScheduledAlarm();
        assertEquals(2200, hourOf(daily));
        assertEquals(AlarmManager.INTERVAL_DAY, daily.getIntervalMs());

        activity.findViewById(R.id.allow_contacts).performClick();
        activity.findViewById(R.id.do_not_disturb_ring_twice_switch).performClick();
        assertTrue((Boolean) PreferenceHelper.get(activity, "do_not_disturb_allow_contacts", false));
        assertTrue((Boolean) PreferenceHelper.get(activity, "is_allow_ring_twice", false));
        assertFalse((Boolean) PreferenceHelper.get(activity, "do_not_disturb_allow_private_list", false));

        PreferenceHelper.put(activity, "set_allow_ring_twice_time", 1000L);
        Robolectric.buildActivity(DoNotDisturbActivity.class).setup();
        assertEquals("opening the screen again keeps the ring-twice start", 1000L,
                (long) (Long) PreferenceHelper.get(activity, "set_allow_ring_twice_time", 0L));
    }

    @Test
    public void changedStartTimeIsTheOneScheduled() {
        DoNotDisturbActivity activity = Robolectric.buildActivity(DoNotDisturbActivity.class).setup().get();
        activity.findViewById(R.id.set_start_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(21, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals("21:30", ((TextView) activity.findViewById(R.id.start_time_tv)).getText().toString());
        assertEquals(2130, hourOf(shadowOf(activity.getSystemService(AlarmManager.class)).peekNextScheduledAlarm()));
    }
}
