package video;

import android.content.Context;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import java.util.List;

/**
 * Whether any call-capable account of the device can place video calls.
 */
public final class VideoCallUtils {

    public static boolean isVideoCallEnabled(Context context) {
        try {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            List<PhoneAccountHandle> handles = telecomManager.getCallCapablePhoneAccounts();
            for (PhoneAccountHandle handle : handles) {
                PhoneAccount account = telecomManager.getPhoneAccount(handle);
                if (account != null && account.hasCapabilities(PhoneAccount.CAPABILITY_VIDEO_CALLING)) {
                    return true;
                }
            }
        } catch (SecurityException e) {
            // without READ_PHONE_STATE the accounts are unknown
        }
        return false;
    }
}
