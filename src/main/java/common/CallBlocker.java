package common;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Ends or silences the ringing call. From Android P on the platform's TelecomManager.endCall is
 * used (it needs ANSWER_PHONE_CALLS); before that the hidden ITelephony.endCall is reached through
 * TelephonyManager.getITelephony.
 */
public class CallBlocker {
    private static final String TAG = "CallBlocker";

    public static boolean blockCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                return telecomManager != null && telecomManager.endCall();
            }
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            getITelephony.setAccessible(true);
            Object telephony = getITelephony.invoke(telephonyManager);
            Method endCall = telephony.getClass().getMethod("endCall");
            return (Boolean) endCall.invoke(telephony);
        } catch (Exception e) {
            Log.w(TAG, "blockCall: " + e);
            return false;
        }
    }

    /** Silences the ringer; the caller restores the saved ringer mode when the call ends. */
    public static void muteCall(Context context) {
        RingerModelHelper.setRingerModel(context, AudioManager.RINGER_MODE_SILENT);
    }
}
