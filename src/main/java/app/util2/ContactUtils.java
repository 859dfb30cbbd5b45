package app.util2;

import static android.provider.ContactsContract.Intents.Insert.EMAIL;
import static android.provider.ContactsContract.Intents.Insert.PHONE;
import static android.provider.ContactsContract.Intents.Insert.PHONE_TYPE;

import android.content.Intent;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import app.cache.Contact;
import app.validation.Validator;

public class ContactUtils {

    /**
     * Checks whether the contact has a valid email address or phone number, or is an
     * existing contact, and neither its name nor its number starts with '*', '%' or '$'.
     * @param contact the contact to check
     * @return True if the contact is eligible, False otherwise.
     */
    public static boolean isEligible(final Contact contact) {
		// The number may hold an email address or a phone number, so both validators are tried. A
		// null contact throws NullPointerException.
		final String number = contact.getNumber();
		// Names or numbers starting with '*', '%' or '$' are rejected before any validation.
		if (!TextUtils.isEmpty(contact.getName()) && isSpecialChar(contact.getName().charAt(0))) {
			return false;
		}
        if (!TextUtils.isEmpty(number) && isSpecialChar(number.charAt(0))) {
            return false;
        }
        return Validator.isEmailAddress(number)
                || Validator.isPhoneNumber(number)
                || contact.isExistingContact();
    }
    
    /**
     * Opens the insert-or-edit contact screen, prefilled with the value as an email if it
     * validates as one, otherwise as a mobile number.
     */
    public static Intent newInsertIntent(String number) {
        final Intent result = new Intent("android.intent.action.INSERT_OR_EDIT");
        result.setType("vnd.android.cursor.item/contact");
        if (Validator.isEmailAddress(number)) {
            result.putExtra(EMAIL, number);
        } else {
            result.putExtra(PHONE, number);
            result.putExtra(PHONE_TYPE, Phone.TYPE_MOBILE);
        }

        // setFlags replaces any earlier flags. This flag clears the editor from the task when the
        // task is reset.
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return result;
    }

    private static boolean isSpecialChar(char checkChar) {
        return checkChar == '*' || checkChar == '%'|| checkChar == '$';
    }
}
