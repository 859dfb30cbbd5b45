package call.log;

import android.content.Context;
import android.net.Uri;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

/**
 * Account lookups for call-log rows: the account's label (multi-SIM only) and whether a number is
 * the account's own number.
 */
public class CallLogResolver {
    private final Context context;

    public CallLogResolver(Context context) {
        this.context = context;
    }

    public boolean matchesAccountNumber(PhoneAccountHandle accountHandle, CharSequence number) {
        if (accountHandle == null || TextUtils.isEmpty(number)) {
            return false;
        }
        try {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            PhoneAccount account = telecomManager.getPhoneAccount(accountHandle);
            Uri address = account == null ? null : account.getAddress();
            return address != null
                    && PhoneNumberUtils.compare(address.getSchemeSpecificPart(), number.toString());
        } catch (SecurityException e) {
            return false;
        }
    }

    public String getAccountLabel(PhoneAccountHandle accountHandle) {
        if (accountHandle == null) {
            return null;
        }
        try {
            return PhoneAccountUtils.getAccountLabel(context, accountHandle);
        } catch (SecurityException e) {
            return null;
        }
    }
}
