/*
 * Static helpers over TelecomManager and TelephonyManager for call state, clearing missed-call
 * notifications, MMI codes and reflective ITelephony access. Calls that need privileges first pass
 * through hasPhoneCallPermission. That check passes when the app is the default dialer or holds
 * MODIFY_PHONE_STATE. Those calls also catch SecurityException, log it, and then do nothing or
 * return false.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.Method;

import permission.PermissionUtils;

public class TelecomUtil {
    public static boolean isCallActive(Context context) {
        try {
            // The hidden ITelephony.isIdle is gone from current platforms; TelecomManager tells the same.
            return getTelecomManager(context).isInCall();
        } catch (Exception e) {
            Log.d(context.getClass().getName(), e.toString());
        }
        return false;
    }

    public static void cancelMissedCalls(Context context) {
        // Does nothing unless the app is the default dialer or MODIFY_PHONE_STATE is granted.
        if (hasPhoneCallPermission(context)) {
            try {
                if (PermissionUtils.useTelecomManager()) {
                    getTelecomManager(context).cancelMissedCallsNotification();
                } else {
                    try {
                        getTelecomManager(context).cancelMissedCallsNotification();
                    } catch (Exception e) {
                        Log.d(context.getClass().getName(), e.toString());
                    }
                }
            } catch (SecurityException se) {
                Log.w("TelecomUtil", "TelecomManager.cancelMissedCalls called without permission.");
            }
        }
    }

    public static Uri getCallLogUri(Context context) {
        return  CallLog.Calls.CONTENT_URI;
    }

    public static ITelephony getTelephonyService(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ITelephony phone = null;
        try {
            // getITelephony is a hidden TelephonyManager method, so it is looked up by name and
            // made accessible before invoking.
            Method m = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[])null);
            m.setAccessible(true);
            phone = (ITelephony) m.invoke(telephonyManager, (Object[])null);
        } catch (Exception e) {
            Log.d(context.getClass().getName(), "e = " + e.toString());
        }
        // Null whenever reflection fails, so callers must check before use.
        return phone;
    }

    public static TelecomManager getTelecomManager(Context context) {
        return (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    /**
     * Passes an MMI code to the TelecomManager if the app may handle phone calls.
     */
    public static boolean handleMmiCode(Context context, String number,
                                        PhoneAccountHandle accountHandle) {
        if (hasPhoneCallPermission(context)) {
            try {
                // A null account handle selects the single-argument overload; the manager's
                // boolean is returned as is.
                return accountHandle == null ? getTelecomManager(context).handleMmi(number)
                        : getTelecomManager(context).handleMmi(number, accountHandle);
            } catch (SecurityException se) {
                Log.w("TelecomUtil", "TelecomManager.handleMmi called without permission.");
            }
        }
        return false;
    }

    public static boolean hasPhoneCallPermission(Context context) {
        return isDefaultDialer(context) || checkPermissionGranted(context, "android.permission.MODIFY_PHONE_STATE");
    }

    private static boolean checkPermissionGranted(Context context, String str) {
        int checkSelfPermission;
        // With checks switched off, every permission counts as granted.
        if (!PermissionUtils.permissionChecksEnabled) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                checkSelfPermission = context.checkSelfPermission(str);
            } catch (Exception e) {
                e.printStackTrace();
                checkSelfPermission = -1;
            }
        } else {
            // Before API 23 the result is forced to -1, the value of PERMISSION_DENIED. So below M
            // this method returns false unless checks are switched off.
            checkSelfPermission = -1;
        }

        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static boolean isFeatureEnabled(Context context) {
        return false;
    }

    public static boolean isDefaultDialer(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                if (telecomManager != null) {
                    // A null dialer package throws inside the try and ends as false, like any
                    // other failure.
                    return telecomManager.getDefaultDialerPackage().equals(context.getPackageName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
