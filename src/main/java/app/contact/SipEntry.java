package app.contact;

import android.content.ContentValues;

/**
 * A SIP address for the contact
 */
public class SipEntry extends ContactEntry {
    /**
     * Built by ContactEntry.fromValues for SipAddress rows; adds nothing of its own.
     */
    SipEntry(ContentValues values) {
        super(values);
    }
}
