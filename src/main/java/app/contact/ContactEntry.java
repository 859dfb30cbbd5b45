/*
 * Wraps one contacts data row held as ContentValues and picks a subclass for it by the row's
 * MIMETYPE value. fromValues is the entry point: it reads Data.MIMETYPE, compares it against each
 * CommonDataKinds content item type in turn, and constructs the matching entry, and every entry
 * keeps the same stored values. Subclasses read extra columns through getValues, and some, such as
 * phone entries, write derived values back into that same map.
 */
package app.contact;

import android.content.ContentValues;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Identity;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

//////////////////////////////////////////////////////////////////////////////////////////////////
// Base class for all contact entities.
//////////////////////////////////////////////////////////////////////////////////////////////////
public class ContactEntry {
    /**
     * Holds the caller's map itself rather than a copy, so changes made by the caller or through
     * getValues are seen by every reader of this entry.
     */
    private final ContentValues values;

    protected ContactEntry(ContentValues values) {
        this.values = values;
    }

    /**
     * Each check is an exact equality against one content item type, so at most one branch can
     * match; a row whose MIMETYPE is missing or not listed, for example a custom type, falls
     * through to a plain ContactEntry.
     */
    public static ContactEntry fromValues(ContentValues values) {
        final String mimeType = values.getAsString(Data.MIMETYPE);

        if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new GroupMembershipEntry(values);
        }
        else if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new NameEntry(values);
        }
        else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new PhoneEntry(values);
        }
        else if (Email.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new EmailEntry(values);
        }
        else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new PostalEntry(values);
        }
        else if (Im.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new ImEntry(values);
        }
        else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new OrganizationEntry(values);
        }
        else if (Nickname.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new NicknameEntry(values);
        }
        else if (Note.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new NoteEntry(values);
        }
        else if (Website.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new WebsiteEntry(values);
        }
        else if (SipAddress.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new SipEntry(values);
        }
        else if (CommonDataKinds.Event.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new EventEntry(values);
        }
        else if (Relation.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new RelationEntry(values);
        }
        else if (Identity.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new IdentityEntry(values);
        }
        else if (Photo.CONTENT_ITEM_TYPE.equals(mimeType)) {
            return new PhotoEntry(values);
        }
        else {
            return new ContactEntry(values);
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public ContentValues getValues() {
        return values;
    }

    /**
     * getAsLong yields null when _ID is absent or not convertible, and unboxing that null to long
     * throws NullPointerException, so the row must carry _ID.
     */
    public long getId() {
        return values.getAsLong(RawContacts._ID);
    }
}
