/*
 * Stand-in for the unserved AOSP contacts-common library: the list fragment over a contacts cursor. It
 * inflates the subclass's view, finds its android.R.id.list ListView, sets the subclass's adapter on it and
 * loads the adapter's query with a CursorLoader when started (again on reloadData or a new query string).
 * Only the members its callers use.
 */
package com.android.contacts.common.list;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public abstract class ContactEntryListFragment<T extends ContactEntryListAdapter> extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener {

    private static final int LOADER_ID = 0;

    private boolean quickContactEnabled = true;
    private boolean adjustSelectionBoundsEnabled;
    private boolean photoLoaderEnabled;
    private boolean sectionHeaderDisplayEnabled;
    private boolean darkTheme;
    private boolean visibleScrollbarEnabled;
    private String queryString;
    private boolean loadStarted;

    private ListView listView;
    private T adapter;

    /** The fragment's view; it must hold a ListView with the id android.R.id.list. */
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    protected abstract T createListAdapter();

    /** A click on the row at position (header views not counted). */
    protected abstract void handleItemClick(int position, long id);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container);
        listView = (ListView) view.findViewById(android.R.id.list);
        adapter = createListAdapter();
        adapter.setQuickContactEnabled(quickContactEnabled);
        adapter.setDarkTheme(darkTheme);
        adapter.setQueryString(queryString);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(visibleScrollbarEnabled);
        listView.setFastScrollEnabled(visibleScrollbarEnabled && sectionHeaderDisplayEnabled);
        listView.setDrawSelectorOnTop(!adjustSelectionBoundsEnabled);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        startLoading();
    }

    /** Starts (or joins) the load of the adapter's query. */
    protected void startLoading() {
        if (adapter == null) {
            return;
        }
        LoaderManager manager = LoaderManager.getInstance(this);
        if (loadStarted) {
            manager.restartLoader(LOADER_ID, null, this);
        } else {
            loadStarted = true;
            manager.initLoader(LOADER_ID, null, this);
        }
    }

    /** Loads the list again, e.g. once the contacts permission has been granted. */
    public void reloadData() {
        if (adapter != null && isAdded()) {
            startLoading();
        }
    }

    /** Filters the list by queryString (search) and reloads it. */
    public void setQueryString(String queryString, boolean delaySelection) {
        if (TextUtils.equals(this.queryString, queryString)) {
            return;
        }
        this.queryString = queryString;
        if (adapter != null) {
            adapter.setQueryString(queryString);
            reloadData();
        }
    }

    public String getQueryString() {
        return queryString;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader loader = new CursorLoader(requireContext());
        adapter.configureLoader(loader);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter != null) {
            adapter.changeCursor(data);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.changeCursor(null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        handleItemClick(position - listView.getHeaderViewsCount(), id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    public ListView getListView() {
        return listView;
    }

    public T getAdapter() {
        return adapter;
    }

    public void setQuickContactEnabled(boolean enabled) {
        quickContactEnabled = enabled;
    }

    public void setAdjustSelectionBoundsEnabled(boolean enabled) {
        adjustSelectionBoundsEnabled = enabled;
    }

    public void setPhotoLoaderEnabled(boolean enabled) {
        photoLoaderEnabled = enabled;
    }

    public boolean isPhotoLoaderEnabled() {
        return photoLoaderEnabled;
    }

    public void setSectionHeaderDisplayEnabled(boolean enabled) {
        sectionHeaderDisplayEnabled = enabled;
        if (adapter != null) {
            adapter.setSectionHeaderDisplayEnabled(enabled);
        }
    }

    public boolean isSectionHeaderDisplayEnabled() {
        return sectionHeaderDisplayEnabled;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    public void setVisibleScrollbarEnabled(boolean enabled) {
        visibleScrollbarEnabled = enabled;
    }
}
