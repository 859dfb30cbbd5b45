/*
 * Wraps a phone data row and adds readers for its number columns plus in-place formatting.
 */
package app.contact;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;
import android.telephony.PhoneNumberUtils;

/**
 * A phone number for the contact
 */
public class PhoneEntry extends ContactEntry {
    PhoneEntry(ContentValues values) {
        super(values);
    }

    /**
     * 格式化号码，结果存入 formattedPhoneNumber
     * @param countryCode
     */
    public void formatNumber(String countryCode) {
        // With no NUMBER column nothing is written; otherwise the text built from the raw and
        // normalized numbers and the country code goes into the shared values map.
        String number = getNumber();
        if (number != null) {
            String formatted = PhoneNumberUtils.formatNumber(
                    number, getNormalizedNumber(), countryCode);
            getValues().put("formattedPhoneNumber", formatted);
        }
    }

    public String getNormalizedNumber() {
        return getValues().getAsString(CommonDataKinds.Phone.NORMALIZED_NUMBER);
    }

    public String getNumber() {
        return getValues().getAsString(CommonDataKinds.Phone.NUMBER);
    }
}
