/*
 * Static TelecomManager helpers: build a handle from a flattened component name and an id, read an
 * account's highlight color and label, and list the call-capable handles backed by a SIM
 * subscription. The label is returned only when more than one call-capable account exists, so a
 * device with a single account gets null.
 */
package call.log;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneAccountUtils {

    public static PhoneAccountHandle createPhoneAccountHandle(String pkg, String id) {
        // An empty or null package or id returns null before unflattenFromString is reached.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(id)) {
            return null;
        }
        final ComponentName componentName = ComponentName.unflattenFromString(pkg);
        return new PhoneAccountHandle(componentName, id);
    }

    public static int getHighlightColor(Context context, PhoneAccountHandle accountHandle) {
        TelecomManager telecomManager
                = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccount account = telecomManager.getPhoneAccount(accountHandle);
        // The highlight color is read only on API 23 or higher and only when the account was
        // found; otherwise NO_HIGHLIGHT_COLOR is returned.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && account != null ?
                account.getHighlightColor() : PhoneAccount.NO_HIGHLIGHT_COLOR;
    }

    public static String getAccountLabel(Context context, PhoneAccountHandle accountHandle) {
        PhoneAccount account = getAccountIfMultiSim(context, accountHandle);
        if (account != null && account.getLabel() != null) {
            return account.getLabel().toString();
        } else {
            return null;
        }
    }

    static PhoneAccount getAccountIfMultiSim(Context context, PhoneAccountHandle accountHandle) {
        TelecomManager telecomManager
                = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        PhoneAccount account = telecomManager.getPhoneAccount(accountHandle);
        // The account is looked up first but returned only when more than one call-capable account
        // exists; with one account or none the result is null.
        if (telecomManager.getCallCapablePhoneAccounts() != null
                && telecomManager.getCallCapablePhoneAccounts().size() > 1) {
            return account;
        }
        return null;
    }

    public static List<PhoneAccountHandle> getCallCapableHandles(Context context) {
        TelecomManager telecomManager
                = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        List<PhoneAccountHandle> handles = new ArrayList<>();
        // Below API 23 the list stays empty. Any exception, such as hasCapabilities on a null
        // account, is caught, and the handles added so far are returned.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (PhoneAccountHandle accountHandle : telecomManager.getCallCapablePhoneAccounts()) {
                    final PhoneAccount account = telecomManager.getPhoneAccount(accountHandle);
                    if (account.hasCapabilities(PhoneAccount.CAPABILITY_SIM_SUBSCRIPTION)) {
                        handles.add(accountHandle);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handles;
    }
}
