/*
 * Stand-in for the unserved AOSP contacts-common library: the base adapter of the contact lists. It shows
 * one cursor (partition 0), builds the cursor's query through configureLoader, and can put a letter header
 * above the first row of each initial. Only the members its callers use.
 */
package com.android.contacts.common.list;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.loader.content.CursorLoader;

import java.util.Locale;

public abstract class ContactEntryListAdapter extends BaseAdapter {

    private final Context context;
    private Cursor cursor;
    private String queryString;
    private boolean displayPhotos;
    private boolean sectionHeaderDisplayEnabled;
    private boolean quickContactEnabled;
    private boolean darkTheme;

    public ContactEntryListAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Sets the URI, projection, selection and order of the loader that feeds this adapter. */
    public abstract void configureLoader(CursorLoader loader);

    /** Fills a row made by newView from the cursor moved to position. */
    protected abstract void bindView(View itemView, int partition, Cursor cursor, int position);

    protected View newView(Context context, int partition, Cursor cursor, int position, ViewGroup parent) {
        return new ContactListItemView(context, null);
    }

    public void changeCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        if (old != null && !old.isClosed()) {
            old.close();
        }
        notifyDataSetChanged();
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public String getQueryString() {
        return queryString;
    }

    public boolean isSearchMode() {
        return !TextUtils.isEmpty(queryString);
    }

    public void setDisplayPhotos(boolean displayPhotos) {
        this.displayPhotos = displayPhotos;
    }

    public boolean getDisplayPhotos() {
        return displayPhotos;
    }

    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        this.sectionHeaderDisplayEnabled = enabled;
    }

    public boolean isSectionHeaderDisplayEnabled() {
        return sectionHeaderDisplayEnabled;
    }

    public void setQuickContactEnabled(boolean enabled) {
        this.quickContactEnabled = enabled;
    }

    public boolean isQuickContactEnabled() {
        return quickContactEnabled;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public ContactListItemView.PhotoPosition getPhotoPosition() {
        return ContactListItemView.PhotoPosition.LEFT;
    }

    /** The initial that heads the row at position: the upper-cased first letter of its section column, or "#". */
    public String getSectionTitle(int position) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        String name = cursor.getString(getSectionColumnIndex(cursor));
        if (TextUtils.isEmpty(name) || !Character.isLetter(name.charAt(0))) {
            return "#";
        }
        return name.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /** The header to show above position: its initial when it differs from the row before, else null. */
    protected String getSectionHeader(int position) {
        if (!sectionHeaderDisplayEnabled || isSearchMode()) {
            return null;
        }
        String title = getSectionTitle(position);
        if (position > 0 && TextUtils.equals(title, getSectionTitle(position - 1))) {
            return null;
        }
        return title;
    }

    protected int getSectionColumnIndex(Cursor cursor) {
        return cursor.getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME);
    }

    @Override
    public int getCount() {
        return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            return cursor;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (cursor != null && cursor.moveToPosition(position)) {
            int idColumn = cursor.getColumnIndex("_id");
            return idColumn >= 0 ? cursor.getLong(idColumn) : position;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return cursor == null || cursor.isClosed() || cursor.getCount() == 0;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (cursor == null || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("No row at position " + position);
        }
        View view = convertView != null ? convertView : newView(context, 0, cursor, position, parent);
        cursor.moveToPosition(position);
        bindView(view, 0, cursor, position);
        return view;
    }
}
