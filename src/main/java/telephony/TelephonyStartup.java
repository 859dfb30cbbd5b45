package telephony;

import android.content.Context;

import com.android.blue.DialerApplication;

/**
 * Telephony set-up at process start: the application's TelephonyManager handle, which
 * DialerApplication otherwise creates on first use, is made here.
 */
public final class TelephonyStartup {

    private TelephonyStartup() {
    }

    public static void start(Context context) {
        DialerApplication application = DialerApplication.getInstance();
        if (application != null) {
            application.getTelephonyManager();
        }
    }
}
