/*
 * Stand-in for the unserved AOSP contacts-common library: the listener a phone-number picker (the search
 * lists) reports to. The main screen implements it.
 */
package com.android.contacts.common.list;

public interface PhoneNumberPickerListener {

    /** A number was chosen in a list. */
    void onNumberSelected(String number);

    /** Places a (video) call to the chosen number. */
    void placeCall(String number, boolean isVideo);
}
