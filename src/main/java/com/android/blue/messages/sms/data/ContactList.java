/*
 * Builds lists of Contact objects from raw addresses, ';'-separated strings, Uri parcelables or a
 * contact-search keyword, then reads those lists back as joined display strings or deduplicated
 * number arrays. Every factory resolves an address through Contact.get, so contacts come from that
 * lookup rather than being built here. Equality is order-insensitive, and hashCode is kept
 * consistent with it.
 */
package com.android.blue.messages.sms.data;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import android.telephony.PhoneNumberUtils;

import app.cache.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactList extends ArrayList<Contact> {
    private static final long serialVersionUID = 1L;

    /**
     * Empty or null addresses are skipped, so the result can be shorter than the input; canChange
     * is passed straight to Contact.get.
     */
    public static ContactList fromStrings(Iterable<String> addresses, boolean canChange) {
        ContactList list = new ContactList();
        for (final String address : addresses) {
            if (!TextUtils.isEmpty(address)) {
                Contact c = Contact.get(address, canChange);
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Splitting "a;;b" yields "a", "", "b", and the empty middle piece is skipped, giving two
     * contacts. When setNameFromAddress is set, each contact's name is overwritten with its raw
     * address.
     */
    public static ContactList fromSeparatedString(String addresses, boolean canChange, boolean setNameFromAddress) {
        ContactList list = new ContactList();
        String[] _addrs = addresses.split(";");
        for (final String address : _addrs) {
            if (!TextUtils.isEmpty(address)) {
                Contact c = Contact.get(address, canChange);
                if (setNameFromAddress) {
                    c.setName(address);
                }
                list.add(c);
            }
        }
        return list;
    }

    /**
     * Every element must be a Uri, or the cast throws. Only "tel" URIs are resolved here, using
     * their scheme-specific part as the number; whatever Contact.fromUris returns for the whole
     * array is then appended after them.
     */
    public static ContactList fromParcelables(Parcelable[] addresses) {
        ContactList list = new ContactList();
        if (addresses != null && addresses.length > 0) {
            for (final Parcelable addr : addresses) {
                final Uri telUri = (Uri) addr;
                if ("tel".equals(telUri.getScheme())) {
                    Contact c = Contact.get(telUri.getSchemeSpecificPart(), true);
                    list.add(c);
                }
            }
            List<Contact> _c = Contact.fromUris(addresses);
            if (_c != null) {
                list.addAll(_c);
            }
        }
        return list;
    }

    /**
     * A fromType of exactly 1 selects the primary searcher; any other value, including 0 or a
     * negative number, falls through to the secondary one. Each search hit with a number is
     * resolved and then renamed with the name from the search entry.
     */
    public static ContactList fromContacts(Context context, String keyword, boolean canChange, int fromType) {
        ContactList res = new ContactList();
        Iterable<ContactSearchSource.Entry> ss;
        if (fromType == 1) {
            ss = com.android.blue.messages.sms.data.primary.ContactSearcher.getInstance().search(keyword);
        } else {
            ss = com.android.blue.messages.sms.data.secondary.ContactSearcher.getInstance().search(keyword);
        }

        for (ContactSearchSource.Entry entry : ss) {
            if (entry != null && !TextUtils.isEmpty(entry.number)) {
                Contact c = Contact.get(entry.number, canChange);
                c.setName(entry.name);
                res.add(c);
            }
        }
        return res;
    }

    /**
     * Joins display strings, not raw numbers, in list order; an empty list gives an empty string.
     */
    public String joinNumbers(String separator) {
        String[] addrs = new String[size()];
        int p = 0;
        for (Contact c : this) {
            addrs[p] = c.getDisplayString();
            p++;
        }
        return TextUtils.join(separator, addrs);
    }

    /**
     * Names and numbers are formatted identically here.
     */
    public String formatNames(String separator) {
        return joinNumbers(separator);
    }

    public String joinedNumbers() {
        return TextUtils.join(";", getNumbers());
    }

    public boolean hasSpecialEntry() {
        for (Contact c : this) {
            if (c.isSpecialEntry()) {
                return true;
            }
        }
        return false;
    }

    public String[] getNumbers() {
        return getNumbersNormalized(false);
    }

    /**
     * Duplicates are removed after optional normalization. For example, "555-1234" and "5551234"
     * stay as two entries when nz is false but collapse to one "5551234" when nz is true. Empty
     * results are dropped, and first-seen order is kept.
     */
    public String[] getNumbersNormalized(boolean nz) {
        List<String> nos = new ArrayList<String>();
        String a;
        for (Contact c : this) {
            a = c.getNumber();
            if (nz) {
                a = PhoneNumberUtils.normalizeNumber(a);
            }
            if (!TextUtils.isEmpty(a) && !nos.contains(a)) {
                nos.add(a);
            }
        }
        return nos.toArray(new String[nos.size()]);
    }

    /**
     * Any two lists that equals accepts have the same size, so returning the size satisfies the
     * hash contract.
     */
    @Override
    public int hashCode() {
        // Must agree with the order-insensitive equals below, which also ignores duplicate counts.
        return size();
    }

    /**
     * Requires equal sizes and that each contact here is found in the other list, so [A, B] equals
     * [B, A]. Anything that is not a ContactList fails the cast and yields false.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            ContactList ls = (ContactList) o;
            if (this.size() != ls.size()) {
                return false;
            }
            for (Contact contact : this) {
                if (!ls.contains(contact)) {
                    return false;
                }
            }
            return true;
        } catch (ClassCastException err) {
            return false;
        }
    }
}
