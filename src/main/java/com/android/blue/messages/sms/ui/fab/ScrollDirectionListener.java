/*
 * Turns AbsListView scroll callbacks into onScrollUp and onScrollDown calls by comparing each
 * callback with the first visible position and the first child's top pixel saved from the previous
 * one. setListView must be called first, or pixel tracking always reads 0.
 */
package com.android.blue.messages.sms.ui.fab;

import android.widget.AbsListView;

import androidx.annotation.NonNull;

/**
 * Listens for scrolling events and decides when the user has scrolled a minimum amount such that
 * we should notify someone. This class will call {@link #onScrollDown()} and {@link #onScrollUp()}
 */
abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {
    private int scrollThreshold;

    private AbsListView listView;

    private int lastFirstChildTop;
    private int lastFirstVisibleItem;

    private int getFirstChildTop() {
        if (listView == null || listView.getChildAt(0) == null) {
            return 0;
        }
        return listView.getChildAt(0).getTop();
    }

    private boolean isFirstVisibleItem(int firstVisibleItem) {
        return firstVisibleItem == lastFirstVisibleItem;
    }

    public void setListView(@NonNull AbsListView listView) {
        this.listView = listView;
    }

    public void setScrollThreshold(int threshold) {
        this.scrollThreshold = threshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
            totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }
        // While the same item stays first, only moves past the threshold count: with
        // scrollThreshold 10, a top going from 100 to 80 differs by 20 and reports onScrollDown,
        // while 100 to 95 reports nothing but still replaces the saved top, so small moves never
        // add up.
        if (isFirstVisibleItem(firstVisibleItem)) {
            int newTop = getFirstChildTop();
            boolean hasScrolledEnough = (Math.abs(lastFirstChildTop - newTop) > scrollThreshold);
            if (hasScrolledEnough) {
                if (lastFirstChildTop > newTop) {
                    onScrollDown();
                } else {
                    onScrollUp();
                }
            }
            lastFirstChildTop = newTop;
        } else {
            // A change of first position reports a direction with no threshold, a larger index
            // counting as down, and resets both saved values.
            if (firstVisibleItem > lastFirstVisibleItem) {
                onScrollDown();
            } else {
                onScrollUp();
            }
            lastFirstChildTop = getFirstChildTop();
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    abstract void onScrollUp();
    abstract void onScrollDown();
}
