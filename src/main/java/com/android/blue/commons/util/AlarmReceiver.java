package com.android.blue.commons.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.blue.block.FakeIncomingCallActivity;
import com.android.blue.service.InterceptBlockPhoneService;

import java.util.Calendar;

import app.util3.AppUtils;
import app.util3.BlockDialogUtils;
import app.util3.NotificationHelper;
import common.PreferenceHelper;

/**
 * The blocking service's alarms: the scheduled do-not-disturb period starts (its ongoing
 * notification is shown and its end is scheduled) and ends (the notification goes, unless the
 * manual switch holds it), the service wake-up, and the fake incoming call.
 */
public class AlarmReceiver extends BroadcastReceiver {
    public static final String ACTION_WAKE_UP = "caller.id.phone.number.block.receiver.ALARM_SERVICE_WAKE_UP";
    public static final String ACTION_OPEN_NOT_DISTURB = "caller.id.phone.number.block.receiver.ALARM_OPEN_NOT_DISTURB";
    public static final String ACTION_CANCEL_NOT_DISTURB = "caller.id.phone.number.block.receiver.ALARM_CANCEL_NOT_DISTURB";
    public static final String ACTION_FAKE_CALL = "com.android.blue.action.FAKE_CALL_ALARM_ACTION";
    /** Request code of the do-not-disturb end alarm (5001 is its start, 5003 the fake call). */
    private static final int CANCEL_NOT_DISTURB_REQUEST = 5002;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_OPEN_NOT_DISTURB.equals(action)) {
            if ((Boolean) PreferenceHelper.get(context, "is_open_do_not_disturb", false)
                    && BlockDialogUtils.isInDoNotDisturbTime(context)) {
                new NotificationHelper(context).createDisturbNotification();
                scheduleEnd(context);
            }
        } else if (ACTION_CANCEL_NOT_DISTURB.equals(action)) {
            if (!(Boolean) PreferenceHelper.get(context, "is_open_manual_not_disturb_switch", false)) {
                new NotificationHelper(context).getNotificationManager().cancel(3);
            }
        } else if (ACTION_WAKE_UP.equals(action)) {
            InterceptBlockPhoneService.startInterceptService(context);
        } else if (ACTION_FAKE_CALL.equals(action)) {
            Intent call = new Intent(context, FakeIncomingCallActivity.class);
            call.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(call);
        }
    }

    /** The next end time (d_end_time_*, default 07:00) after now. */
    private void scheduleEnd(Context context) {
        Calendar end = Calendar.getInstance();
        end.set(Calendar.HOUR_OF_DAY, (int) PreferenceHelper.get(context, "d_end_time_hour", 7));
        end.set(Calendar.MINUTE, (int) PreferenceHelper.get(context, "d_end_time_minute", 0));
        end.set(Calendar.SECOND, 0);
        end.set(Calendar.MILLISECOND, 0);
        if (end.getTimeInMillis() <= System.currentTimeMillis()) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        AppUtils.scheduleExactAlarm(context, end.getTimeInMillis(), CANCEL_NOT_DISTURB_REQUEST,
                new Intent(ACTION_CANCEL_NOT_DISTURB), 0);
    }
}
