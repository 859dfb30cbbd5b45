package com.android.blue.messages.sms.ui;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

/**
 * Text helpers of the message screens.
 */
public class MessageUtils {

    /**
     * A message time as the lists show it: the time of day for today, month and day for this
     * year, the full date otherwise.
     */
    @SuppressWarnings("deprecation")
    public static CharSequence formatTimeStamp(Context context, long when) {
        Time then = new Time();
        then.set(when);
        Time now = new Time();
        now.setToNow();

        int flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_CAP_AMPM;
        if (then.year != now.year) {
            flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
        } else if (then.yearDay != now.yearDay) {
            flags |= DateUtils.FORMAT_SHOW_DATE;
        } else {
            flags |= DateUtils.FORMAT_SHOW_TIME;
        }
        return DateUtils.formatDateTime(context, when, flags);
    }
}
