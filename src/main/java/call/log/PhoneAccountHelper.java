package call.log;

import android.content.Context;
import android.telecom.PhoneAccountHandle;

import app.util3.PhoneNumbers;

import video.VideoCallUtils;

/**
 * Account questions a call-log row asks: can video calls be placed, and is the number the account's
 * voicemail number (a number that is called through the voicemail intent).
 */
public class PhoneAccountHelper {
    private final Context context;

    public PhoneAccountHelper(Context context) {
        this.context = context;
    }

    /** Whether video calling is available. */
    public boolean isEnabled() {
        return VideoCallUtils.isVideoCallEnabled(context);
    }

    public boolean isUnknownNumber(PhoneAccountHandle accountHandle, String number) {
        try {
            return PhoneNumbers.isVoicemailNumber(context, accountHandle, number);
        } catch (SecurityException e) {
            return false;
        }
    }
}
