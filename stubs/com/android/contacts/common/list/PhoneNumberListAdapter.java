/*
 * Stand-in for the unserved AOSP contacts-common library: the adapter of the phone-number search list.
 * Queries the phone numbers whose contact matches the query string and binds name and number into a
 * ContactListItemView.
 */
package com.android.contacts.common.list;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.content.CursorLoader;

import com.android.contacts.common.ContactPhotoManager;

public class PhoneNumberListAdapter extends ContactEntryListAdapter {

    static final String[] PROJECTION = {
            Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.LOOKUP_KEY,
            Phone.PHOTO_ID, Phone.PHOTO_THUMBNAIL_URI};
    private static final int NAME = 2, NUMBER = 3, LOOKUP = 4, PHOTO_ID = 5, PHOTO_URI = 6;

    public PhoneNumberListAdapter(Context context) {
        super(context);
    }

    @Override
    public void configureLoader(CursorLoader loader) {
        String query = getQueryString();
        if (TextUtils.isEmpty(query)) {
            loader.setUri(Phone.CONTENT_URI);
        } else {
            loader.setUri(Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(query.trim())));
        }
        loader.setProjection(PROJECTION);
        loader.setSelection(null);
        loader.setSelectionArgs(null);
        loader.setSortOrder(Phone.SORT_KEY_PRIMARY);
    }

    /** The number in the row at position, or null. */
    public String getPhoneNumber(int position) {
        Cursor cursor = getCursor();
        return cursor != null && cursor.moveToPosition(position) ? cursor.getString(NUMBER) : null;
    }

    @Override
    protected int getSectionColumnIndex(Cursor cursor) {
        return NAME;
    }

    @Override
    protected void bindView(View itemView, int partition, Cursor cursor, int position) {
        ContactListItemView view = (ContactListItemView) itemView;
        view.setSectionHeader(getSectionHeader(position));
        cursor.moveToPosition(position);
        String name = cursor.getString(NAME);
        view.setDisplayName(name);
        view.setPhoneNumber(cursor.getString(NUMBER));
        view.setPhotoPosition(getPhotoPosition());
        if (getDisplayPhotos()) {
            String photoUri = cursor.getString(PHOTO_URI);
            ContactPhotoManager.getInstance(getContext()).loadPhoto(view.getPhotoView(),
                    photoUri == null ? null : Uri.parse(photoUri), cursor.getLong(PHOTO_ID), 0,
                    name, cursor.getString(LOOKUP), ContactPhotoManager.TYPE_DEFAULT, true);
        } else {
            view.getPhotoView().setImageDrawable(null);
        }
    }
}
