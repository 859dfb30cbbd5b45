package com.android.blue.list;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.contacts.common.ContactInfoHelper;

import caller.id.phone.number.block.R;

import com.android.contacts.common.list.ContactListItemView;
import com.android.contacts.common.list.PhoneNumberListAdapter;

import phonenumber.FormatOptions;
import phonenumber.PhoneNumberFormatter;

/**
 * A list adapter for contacts search results that appends shortcut rows after the regular results.
 */
public class ShortcutContactListAdapter extends PhoneNumberListAdapter {

    /**
     * Set by setQueryString and read when the call shortcut row is bound. PhoneNumberUtils.formatNumber
     * returns null when it cannot format the query, so this can be null.
     */
    private String formattedNumber;
    /**
     * Which of the five shortcut rows are shown, in display order.
     */
    private final boolean[] shortcutEnabled = new boolean[5];
    private final PhoneNumberFormatter numberFormatter;
    private String countryCode;

    public ShortcutContactListAdapter(Context context) {
        super(context);
        numberFormatter = PhoneNumberFormatter.getInstance();
        countryCode = ContactInfoHelper.getCurrentCountryIso(context);
    }

    /**
     * Binds one shortcut row. position is the slot in shortcutEnabled, not the list position: 0
     * call number, 1 create new contact, 2 add to contact, 3 message, 4 video call.
     */
    private void bindShortcutView(final ContactListItemView view, int position) {
        String text;
        int icon;
        final Resources resources = getContext().getResources();
        final String formattedNumber = getFormattedNumber();
        switch (position) {

            case 4 :
                icon = R.drawable.ic_videocam;
                text = resources.getString(
                        R.string.search_shortcut_make_video_call);
                break;
            case 0: {
                icon = R.drawable.ic_search_phone;
                // Only the call row shows the number, and it is formatted again for display.
                text = resources.getString(
                        R.string.search_shortcut_call_number, numberFormatter.formatNumber(formattedNumber, FormatOptions.DEFAULT));
                break;
            }
            case 3 :
                icon = R.drawable.ic_message;
                text = resources.getString(
                        R.string.search_shortcut_send_sms_message);
                break;
            case 2:
                icon = R.drawable.ic_person;
                text = resources.getString(
                        R.string.search_shortcut_add_to_contact);
                break;
            case 1:
                icon = R.drawable.ic_search_add_contact;
                text = resources.getString(
                        R.string.search_shortcut_create_new_contact);
                break;
            // getShortcutIndex only returns slots below shortcutEnabled.length, so this is reached
            // only if a case is removed or the array grows.
            default:
                throw new IllegalArgumentException("Invalid shortcut type");
        }

        view.setDrawableResource(icon);
        view.setDisplayName(text);
        view.setPhotoPosition(super.getPhotoPosition());
        view.setAdjustSelectionBoundsEnabled(false);
    }

    @Override
    public void setQueryString(String queryString) {
        // The query is normalized to dialable characters first and then formatted for the country
        // read in the constructor, so a later country change is not seen.
        final String numberToCall = PhoneNumberUtils.formatNumber(
                PhoneNumberUtils.normalizeNumber(queryString), countryCode);
        this.formattedNumber = numberToCall;
        super.setQueryString(queryString);
    }

    @Override
    public int getCount() {
        // Shortcut rows always follow every row of the parent, so the total is the sum of the two.
        return super.getCount() + getShortcutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int index = getShortcutIndex(position);
        if (index >= 0) {
            // Shortcut types are numbered after the parent's own types. With 3 parent types, the
            // video row (slot 4) gets type 7, which must stay below getViewTypeCount().
            return super.getViewTypeCount() + index; // shortcut type
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = getShortcutIndex(position);
        if (index >= 0) {
            // Views are recycled only within one view type, and each shortcut slot has its own
            // type, so a recycled view here is a shortcut row and the cast holds.
            if (convertView != null) {
                bindShortcutView((ContactListItemView) convertView, index);
                return convertView;
            } else {
                final ContactListItemView v = new ContactListItemView(getContext(), null);
                bindShortcutView(v, index);
                return v;
            }
        } else {
            return super.getView(position, convertView, parent);
        }
    }

    /**
     * The 5 must equal shortcutEnabled.length, or shortcut view types would exceed the declared
     * count.
     */
    @Override
    public int getViewTypeCount() {
        // Number of item view types in the super implementation + 5 shortcut types.
        return super.getViewTypeCount() + 5;
    }

    /**
     * Empty only when no shortcuts are shown and the contact list itself is empty.
     */
    @Override
    public boolean isEmpty() {
        return getShortcutCount() == 0 && super.isEmpty();
    }

    @Override
    public boolean isEnabled(int position) {
        int index = getShortcutIndex(position);
        // Shortcut rows are always clickable, whatever the parent reports for that position.
        if (index >= 0) {
            return true;
        } else {
            return super.isEnabled(position);
        }
    }

    /**
     * Returns the current query formatted as a phone number.
     */
    public String getFormattedNumber() {
        return formattedNumber;
    }

    /**
     * Clears the information on which shortcuts should appear in the shortcut list.
     */
    public void clearShortcuts() {
        // Only the flags are reset. The list is not refreshed here.
        for (int i = 0; i < shortcutEnabled.length; i++) {
            shortcutEnabled[i] = false;
        }
    }

    /**
     * Return the number of shortcuts included in the list.
     */
    public int getShortcutCount() {
        int count = 0;
        for (int i = 0; i < shortcutEnabled.length; i++) {
            if (shortcutEnabled[i]) {
                count++;
            }
        }
        return count;
    }

    /**
     * Return the shortcut index for the given position in the list.  Shortcuts
     * appear in the list after regular contacts.
     */
    public int getShortcutIndex(int position) {
        // With 10 parent rows and slots 0 and 2 enabled, position 11 gives 1. Slot 0 decrements it
        // to 0, and slot 2 takes it below 0, so 2 is returned.
        int shortcutIndex = position - super.getCount();
        if (shortcutIndex >= 0) {
            for (int i = 0; i < shortcutEnabled.length && shortcutIndex >= 0; i++) {
                if (shortcutEnabled[i] && --shortcutIndex < 0) {
                    return i;
                }
            }
            // Reached when position is at or beyond the parent count plus getShortcutCount().
            throw new IllegalArgumentException(
                    "Invalid position - greater than cursor count "
                            + " but not a shortcut.");
        }
        return -1;
    }

    /**
     * Shows or hides a shortcut and returns whether its state changed.
     */
    public boolean setShortcutEnabled(int shortcutType, boolean visible) {
        // shortcutType must be 0 to 4, or an ArrayIndexOutOfBoundsException is thrown. Nothing is
        // refreshed here, so the result tells the caller whether a refresh is needed.
        boolean prev = shortcutEnabled[shortcutType];
        shortcutEnabled[shortcutType] = visible;
        return prev != visible;
    }
}
