package com.android.blue.messages.sms.framework.chips;

import android.telephony.PhoneNumberUtils;

/**
 * One recipient as a chip shows it: the contact's name and the address (number) it stands for.
 */
public class RecipientEntry {

    private final String displayName;
    private final String address;
    private final long id;
    private final Long contactKey;
    private final long sortKey;

    public RecipientEntry(String displayName, String address, long id, Long contactKey, long sortKey) {
        this.displayName = displayName;
        this.address = address;
        this.id = id;
        this.contactKey = contactKey;
        this.sortKey = sortKey;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }

    public long getId() {
        return id;
    }

    /** The contact this address belongs to, or null for a number typed in. */
    public Long getContactKey() {
        return contactKey;
    }

    public String getNormalizedAddress() {
        return PhoneNumberUtils.normalizeNumber(address);
    }

    public long getSortKey() {
        return sortKey;
    }
}
