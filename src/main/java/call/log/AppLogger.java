package call.log;

import android.content.res.Resources;
import android.provider.CallLog;

import caller.id.phone.number.block.R;

/**
 * Gives the text of a call type ("Incoming call", "Missed video call"…) for the call history.
 */
public class AppLogger {
    private final Resources resources;

    public AppLogger(Resources resources) {
        this.resources = resources;
    }

    public CharSequence getCallTypeText(int callType, boolean isVideoCall) {
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                return resources.getString(isVideoCall ? R.string.type_incoming_video : R.string.type_incoming);
            case CallLog.Calls.OUTGOING_TYPE:
                return resources.getString(isVideoCall ? R.string.type_outgoing_video : R.string.type_outgoing);
            case CallLog.Calls.MISSED_TYPE:
                return resources.getString(isVideoCall ? R.string.type_missed_video : R.string.type_missed);
            case CallLog.Calls.VOICEMAIL_TYPE:
                return resources.getString(R.string.type_voicemail);
            case CallLog.Calls.REJECTED_TYPE:
                return resources.getString(R.string.type_rejected);
            case CallLog.Calls.BLOCKED_TYPE:
                return resources.getString(R.string.type_blocked);
            default:
                return resources.getString(R.string.type_missed);
        }
    }

    /** Calls that never connected have no duration worth showing. */
    public static boolean hidesDuration(int callType) {
        return callType == CallLog.Calls.MISSED_TYPE || callType == CallLog.Calls.REJECTED_TYPE
                || callType == CallLog.Calls.BLOCKED_TYPE;
    }
}
