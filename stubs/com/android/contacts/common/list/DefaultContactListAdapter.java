/*
 * Stand-in for the unserved AOSP contacts-common library: the adapter of the contacts list. Queries the
 * contacts (all of them, or those matching the query string) ordered by their sort key, and binds name,
 * photo and letter header into a ContactListItemView. The display options (android.contacts.SORT_ORDER and
 * android.contacts.DISPLAY_ORDER, "2" for family name first) pick the alternative sort key and name; the
 * letter headers come from the sort key in use.
 */
package com.android.contacts.common.list;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.CursorLoader;
import androidx.preference.PreferenceManager;

import com.android.contacts.common.ContactPhotoManager;

public class DefaultContactListAdapter extends ContactEntryListAdapter {

    static final String[] PROJECTION = {
            Contacts._ID, Contacts.DISPLAY_NAME, Contacts.LOOKUP_KEY, Contacts.PHOTO_ID,
            Contacts.PHOTO_THUMBNAIL_URI, Contacts.SORT_KEY_PRIMARY};
    static final String[] PROJECTION_ALTERNATIVE = {
            Contacts._ID, Contacts.DISPLAY_NAME_ALTERNATIVE, Contacts.LOOKUP_KEY, Contacts.PHOTO_ID,
            Contacts.PHOTO_THUMBNAIL_URI, Contacts.SORT_KEY_PRIMARY};
    private static final int ID = 0, NAME = 1, LOOKUP = 2, PHOTO_ID = 3, PHOTO_URI = 4, SORT_KEY = 5;

    private ContactListFilter filter;

    public DefaultContactListAdapter(Context context) {
        super(context);
    }

    public void setFilter(ContactListFilter filter) {
        this.filter = filter;
    }

    public ContactListFilter getFilter() {
        return filter;
    }

    @Override
    public void configureLoader(CursorLoader loader) {
        String query = getQueryString();
        if (TextUtils.isEmpty(query)) {
            loader.setUri(Contacts.CONTENT_URI);
        } else {
            loader.setUri(Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(query.trim())));
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        String[] projection = ("2".equals(prefs.getString("android.contacts.DISPLAY_ORDER", "1"))
                ? PROJECTION_ALTERNATIVE : PROJECTION).clone();
        projection[SORT_KEY] = "2".equals(prefs.getString("android.contacts.SORT_ORDER", "1"))
                ? Contacts.SORT_KEY_ALTERNATIVE : Contacts.SORT_KEY_PRIMARY;
        loader.setProjection(projection);
        loader.setSelection(null);
        loader.setSelectionArgs(null);
        loader.setSortOrder(projection[SORT_KEY]);
    }

    /** The lookup URI of the contact in the cursor's current row. */
    public Uri getContactUri(int partition, Cursor cursor) {
        long contactId = cursor.getLong(ID);
        String lookupKey = cursor.getString(LOOKUP);
        if (lookupKey == null) {
            return ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
        }
        return Contacts.getLookupUri(contactId, lookupKey);
    }

    @Override
    protected int getSectionColumnIndex(Cursor cursor) {
        return SORT_KEY;
    }

    @Override
    protected void bindView(View itemView, int partition, Cursor cursor, int position) {
        ContactListItemView view = (ContactListItemView) itemView;
        view.setSectionHeader(getSectionHeader(position));
        cursor.moveToPosition(position);
        String name = cursor.getString(NAME);
        view.setDisplayName(name);
        view.getPhotoView().setVisibility(getDisplayPhotos() ? View.VISIBLE : View.GONE);
        if (getDisplayPhotos()) {
            String photoUri = cursor.getString(PHOTO_URI);
            view.getPhotoView().assignContactUri(isQuickContactEnabled() ? getContactUri(partition, cursor) : null);
            ContactPhotoManager.getInstance(getContext()).loadPhoto(view.getPhotoView(),
                    photoUri == null ? null : Uri.parse(photoUri), cursor.getLong(PHOTO_ID), 0,
                    name, cursor.getString(LOOKUP), ContactPhotoManager.TYPE_DEFAULT, true);
        }
    }
}
