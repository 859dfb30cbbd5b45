package com.android.blue.list;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.android.blue.database.DialerDatabaseHelper;
import com.android.contacts.common.list.PhoneNumberListAdapter;

import java.util.List;

import provider.DatabaseHelperProvider;
import smartdial.NumberNormalizer;

/**
 * Search from the dialpad: the contacts whose name or number matches the typed digits, read from
 * the smart-dial index of DialerDatabaseHelper.
 */
public class SmartDialSearchFragment extends SearchFragment {

    /** Same columns, in the same order, as the phone-number list reads. */
    private static final String[] COLUMNS = {
            Phone._ID, Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.LOOKUP_KEY,
            Phone.PHOTO_ID, Phone.PHOTO_THUMBNAIL_URI};

    @Override
    protected PhoneNumberListAdapter createListAdapter() {
        return new PhoneNumberListAdapter(getActivity());
    }

    /**
     * The digits as typed on the dialpad; the list searches their dialpad-digit form.
     */
    public void setDialpadQuery(String query) {
        setQueryString(NumberNormalizer.normalize(query, NumberNormalizer.DEFAULT_MAP), false);
    }

    public boolean hasResults() {
        return getAdapter() != null && getAdapter().getCount() > 0;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new SmartDialLoader(requireContext(), getQueryString());
    }

    /**
     * Reads the index matches of the digits into a cursor.
     */
    static class SmartDialLoader extends AsyncTaskLoader<Cursor> {
        private final String digits;

        SmartDialLoader(Context context, String digits) {
            super(context);
            this.digits = digits;
        }

        @Override
        protected void onStartLoading() {
            forceLoad();
        }

        @Override
        public Cursor loadInBackground() {
            MatrixCursor cursor = new MatrixCursor(COLUMNS);
            if (TextUtils.isEmpty(digits)) {
                return cursor;
            }
            DialerDatabaseHelper helper = DatabaseHelperProvider.getHelper(getContext());
            List<DialerDatabaseHelper.ContactNumber> matches = helper.getLooseMatches(digits);
            for (DialerDatabaseHelper.ContactNumber match : matches) {
                cursor.addRow(new Object[] {match.dataId, match.id, match.displayName,
                        match.phoneNumber, match.lookupKey, match.photoId, null});
            }
            return cursor;
        }
    }
}
