package com.android.blue.list;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.contacts.common.list.ContactEntryListFragment;
import com.android.contacts.common.list.PhoneNumberListAdapter;
import com.android.contacts.common.list.PhoneNumberPickerListener;

import caller.id.phone.number.block.R;

/**
 * Base of the main screen's two search lists (dialpad digits and search box text): a list of phone
 * numbers for the current query. A tap on a row hands its number to the SearchListener.
 */
public abstract class SearchFragment extends ContactEntryListFragment<PhoneNumberListAdapter> {

    private SearchListener searchListener;
    private View.OnTouchListener touchListener;
    private boolean inSearchMode;
    private boolean searchResultsVisible = true;

    /**
     * The screen that shows the search lists.
     */
    public interface SearchListener extends PhoneNumberPickerListener {
        boolean isActionBarShowing();

        void closeSearch();

        /**
         * Back pressed in the list; true when the host handled it.
         */
        boolean handleBackSearch();

        /**
         * Whether the lists behind the search have no favorite contacts.
         */
        boolean isFavoritesEmpty();
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    protected SearchListener getSearchListener() {
        return searchListener;
    }

    public void setTouchListener(View.OnTouchListener listener) {
        touchListener = listener;
        if (getListView() != null) {
            getListView().setOnTouchListener(listener);
        }
    }

    /**
     * In search mode the list has no letter headers and an empty query lists nothing.
     */
    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        setSectionHeaderDisplayEnabled(!inSearchMode);
    }

    public void setSearchResultsVisible(boolean visible) {
        searchResultsVisible = visible;
        if (getListView() != null) {
            getListView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.search_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setOnTouchListener(touchListener);
        listView.setVisibility(searchResultsVisible ? View.VISIBLE : View.INVISIBLE);
        listView.setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && searchListener != null && searchListener.handleBackSearch());
        if (searchListener != null && !searchListener.isActionBarShowing()) {
            // The action bar slid away: the list starts at the top of the screen.
            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(),
                    listView.getPaddingBottom());
        }
    }

    @Override
    protected void startLoading() {
        if (inSearchMode && TextUtils.isEmpty(getQueryString())) {
            // Nothing typed: no rows, and no query is run.
            if (getAdapter() != null) {
                getAdapter().changeCursor(null);
            }
            return;
        }
        super.startLoading();
    }

    @Override
    protected void handleItemClick(int position, long id) {
        String number = getAdapter().getPhoneNumber(position);
        if (searchListener != null && !TextUtils.isEmpty(number)) {
            searchListener.onNumberSelected(number);
        }
    }
}
