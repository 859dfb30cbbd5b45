package com.android.blue.calllog;

import android.net.Uri;

/**
 * The contact a call's number belongs to, as the contacts provider knows it.
 */
public class ContactInfo {
    public static final ContactInfo EMPTY = new ContactInfo();

    public String name;
    public Uri lookupUri;
    /** Phone type (Phone.TYPE_MOBILE…) and its custom label. */
    public int type;
    public String label;
    public Uri photoUri;
    public int sourceType;
    public String objectId;
    public long userType;
}
