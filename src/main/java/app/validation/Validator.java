package app.validation;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Tells what kind of address a message recipient is.
 */
public class Validator {

    public static boolean isEmailAddress(String address) {
        return !TextUtils.isEmpty(address) && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    public static boolean isPhoneNumber(String number) {
        return !TextUtils.isEmpty(number) && Patterns.PHONE.matcher(number).matches();
    }
}
