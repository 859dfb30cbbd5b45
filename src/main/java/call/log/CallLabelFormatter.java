package call.log;

import android.content.Context;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import caller.id.phone.number.block.R;

import com.android.contacts.common.ContactInfoHelper;

/**
 * Builds the text that stands for a call's number: "Private number", "Unknown" or "Payphone" for
 * a number the network withheld, else the number formatted for the current country.
 */
public class CallLabelFormatter {

    public static CharSequence formatLabel(Context context, CharSequence number, int presentation,
            CharSequence name, boolean isBlocked) {
        if (presentation == CallLog.Calls.PRESENTATION_RESTRICTED) {
            return context.getString(R.string.call_log_private_number);
        }
        if (presentation == CallLog.Calls.PRESENTATION_PAYPHONE) {
            return context.getString(R.string.call_log_payphone);
        }
        if (TextUtils.isEmpty(number) || presentation == CallLog.Calls.PRESENTATION_UNKNOWN) {
            return context.getString(R.string.call_log_unknown_number);
        }
        String formatted = PhoneNumberUtils.formatNumber(number.toString(),
                ContactInfoHelper.getCurrentCountryIso(context));
        return formatted != null ? formatted : number;
    }
}
