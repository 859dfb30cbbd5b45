package shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import app.util3.AppUtils;

/**
 * The do-not-disturb and fake-call alarms: scheduled with one call shape and flags, they must be
 * found again by the cancel call that the same screens make with other flags.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlarmTest {
    private static final String DND_ACTION = "caller.id.phone.number.block.receiver.ALARM_OPEN_NOT_DISTURB";
    private static final String FAKE_CALL_ACTION = "com.android.blue.action.FAKE_CALL_ALARM_ACTION";

    private final Context context = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms =
            shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    @Test
    public void dailyDoNotDisturbAlarmFiresItsActionAndIsCancelledBySwitchOff() {
        long at = System.currentTimeMillis() + 60_000;
        AppUtils.scheduleWindowAlarm(context, 5001, at, AlarmManager.INTERVAL_DAY, DND_ACTION, 0);

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(DND_ACTION, fired.getAction());
        assertEquals(context.getPackageName(), fired.getPackage());

        AppUtils.cancelAlarm(context, 5001, PendingIntent.FLAG_UPDATE_CURRENT, DND_ACTION);
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void fakeCallAlarmIsExactAndReplacedByTheNextSchedule() {
        long first = System.currentTimeMillis() + 30_000;
        AppUtils.scheduleExactAlarm(context, first, 5003, new Intent(FAKE_CALL_ACTION), 0);
        // MakeFakeCallActivity cancels the pending one before scheduling again.
        AppUtils.cancelAlarm(context, 5003, PendingIntent.FLAG_CANCEL_CURRENT, FAKE_CALL_ACTION);
        assertNull(alarms.getNextScheduledAlarm());

        long second = first + 60_000;
        AppUtils.scheduleExactAlarm(context, second, 5003, new Intent(FAKE_CALL_ACTION), 0);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(second, alarms.getNextScheduledAlarm().getTriggerAtMs());
    }
}
