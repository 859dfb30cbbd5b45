/*
 * Stand-in for the unserved AOSP contacts-common library: ContactListFilter. Only the filter type is
 * kept; DefaultContactListAdapter reads it when it builds its query.
 */
package com.android.contacts.common.list;

public final class ContactListFilter {
    /** The type the app passes (-1): every contact. */
    public static final int FILTER_TYPE_DEFAULT = -1;

    public final int filterType;

    private ContactListFilter(int filterType) {
        this.filterType = filterType;
    }

    public static ContactListFilter createFilterWithType(int filterType) {
        return new ContactListFilter(filterType);
    }
}
