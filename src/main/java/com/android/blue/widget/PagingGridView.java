package com.android.blue.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import app.loading.LoadingView;

/**
 * A GridView that asks its listener for the next page when the last cell comes into view, while
 * it has more items. A {@link LoadingView} is shown as the cell after the last item while there
 * are more items or it has something to tell.
 */
public class PagingGridView extends GridView {

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private PagingableListener listener;
    private boolean hasMoreItems;
    private boolean isLoading;
    private final LoadingView loadingView;
    private FooterAdapter footerAdapter;

    public PagingGridView(Context context) {
        this(context, null);
    }

    public PagingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new LoadingView(context);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (listener != null && hasMoreItems && !isLoading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    isLoading = true;
                    loadingView.showLoading();
                    listener.onLoadMoreItems();
                }
            }
        });
    }

    public void setPagingableListener(PagingableListener listener) {
        this.listener = listener;
    }

    /** Also ends the current load: the next time the end shows, the next page is asked for. */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        this.isLoading = false;
        if (footerAdapter != null) {
            footerAdapter.notifyDataSetChanged();
        }
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        footerAdapter = adapter == null ? null : new FooterAdapter(adapter);
        super.setAdapter(footerAdapter);
    }

    /** The items of the wrapped adapter, then the loading view as one more cell. */
    private class FooterAdapter extends BaseAdapter {
        private final ListAdapter inner;

        FooterAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            int count = inner.getCount();
            // No footer once the last page is shown and it has nothing to tell.
            boolean footer = hasMoreItems || !loadingView.isLoading();
            return count == 0 ? 0 : footer ? count + 1 : count;
        }

        @Override
        public Object getItem(int position) {
            return position < inner.getCount() ? inner.getItem(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position < inner.getCount() ? inner.getItemId(position) : -1;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < inner.getCount() ? inner.getItemViewType(position) : inner.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return position < inner.getCount() && inner.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < inner.getCount()) {
                return inner.getView(position, convertView, parent);
            }
            return loadingView;
        }
    }
}
