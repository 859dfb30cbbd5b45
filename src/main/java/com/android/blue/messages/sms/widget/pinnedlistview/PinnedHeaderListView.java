package com.android.blue.messages.sms.widget.pinnedlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the first visible row's section pinned at its top. When the
 * last row of a section scrolls up, the next section's row pushes the pinned header out.
 */
public class PinnedHeaderListView extends ListView {

    /** Adapter side of the pinned header. */
    public interface PinnedHeaderAdapter {
        /** 0: no pinned header; 1: header pinned at the top; 2: header pushed up by the next section. */
        int getPinnedHeaderState(int position);

        /** Fills the pinned header with the section of the row at position. */
        void configurePinnedHeaderView(View header, int position);
    }

    private PinnedHeaderAdapter adapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private boolean enableHeaderTransparencyChanges = true;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        // A fading edge would draw over the pinned header.
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    public void setEnableHeaderTransparencyChanges(boolean enable) {
        enableHeaderTransparencyChanges = enable;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        this.adapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updatePinnedHeader(getFirstVisiblePosition());
        }
    }

    /** Places and fills the pinned header for the first visible row. */
    public void updatePinnedHeader(int position) {
        if (headerView == null || adapter == null) {
            return;
        }

        switch (adapter.getPinnedHeaderState(position)) {
            case 1:
                adapter.configurePinnedHeaderView(headerView, position);
                if (headerView.getTop() != 0) {
                    headerView.layout(0, 0, headerWidth, headerHeight);
                }
                headerView.setAlpha(1f);
                headerVisible = true;
                break;
            case 2:
                View firstView = getChildAt(0);
                if (firstView == null) {
                    headerVisible = false;
                    break;
                }
                int bottom = firstView.getBottom();
                // The header moves up with the last row of its section.
                int y = bottom < headerHeight ? bottom - headerHeight : 0;
                adapter.configurePinnedHeaderView(headerView, position);
                if (headerView.getTop() != y) {
                    headerView.layout(0, y, headerWidth, headerHeight + y);
                }
                headerView.setAlpha(enableHeaderTransparencyChanges && headerHeight > 0
                        ? (float) (headerHeight + y) / headerHeight : 1f);
                headerVisible = true;
                break;
            default:
                headerVisible = false;
                break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
