package tracker;

import android.content.Context;
import android.text.TextUtils;

import common.Analytics;

/**
 * Reports that the post-call card was shown, telling a known number from an unknown one.
 */
public class CallLogTracker {

    public static void track(Context context, String number) {
        Analytics.logEvent(context, TextUtils.isEmpty(number) ? "call_result_no_number" : "call_result_with_number");
    }
}
