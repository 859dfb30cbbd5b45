/*
 * Marks a contact data row recording group membership; stores values unchanged.
 */
package app.contact;

import android.content.ContentValues;

/**
 * A contact group membership
 */
public class GroupMembershipEntry extends ContactEntry {
    GroupMembershipEntry(ContentValues values) {
        super(values);
    }
}
