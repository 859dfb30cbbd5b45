/*
 * Base adapter for a list with pinned section headers. Every section lookup is forwarded to a
 * SectionIndexer given through setSectionIndexer, and the pinned-header state and the header and
 * item visibility of each row are derived from those lookups. Scroll events pass the first visible
 * position back to the list, which then calls these methods to redraw the pinned header.
 * Subclasses supply the rows and the section titles.
 */
package com.android.blue.messages.sms.widget.pinnedlistview;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

public abstract class SectionedHeaderAdapter extends BaseAdapter
        implements SectionIndexer, AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    private SectionIndexer sectionIndexer;
    private boolean headersEnabled = true;

    /**
     * Returns 0 when there is no indexer, when there are no rows, when headers are disabled, or
     * for a negative position. It returns 2 on the last row of a section that has a following
     * section, and 1 otherwise. Example: with sections starting at 0 and 3, position 2 is in
     * section 0, the next section starts at 3, and 2 == 3 - 1, so the result is 2.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (sectionIndexer == null || getCount() == 0 || !headersEnabled) {
            return 0;
        }

        if (position < 0) {
            return 0;
        }

        // The header should get pushed up if the top item shown
        // is the last item in a section for a particular letter.
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    /**
     * The header text is shown only on the first row of a section. Whatever the first branch did
     * to item, the later last-row check sets its final visibility. With sections starting at 0 and
     * 3, position 2 hides item and position 0 shows it. When headers are disabled, the header is
     * hidden last of all.
     */
    protected void configurePinnedHeader(TextView header, View item, int position) {
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section);
        if (nextSectionPosition == position) {
            CharSequence title = getHeaderTitle(section);
            header.setText(title);
            header.setVisibility(View.VISIBLE);

            if (item != null) {
                item.setVisibility(View.GONE);
            }
        } else {
            header.setVisibility(View.GONE);

            if (item != null) {
                item.setVisibility(View.VISIBLE);
            }
        }

        if (item != null) {
            if (getPositionForSection(section + 1) - 1 == position) {
                item.setVisibility(View.GONE);
            } else {
                item.setVisibility(View.VISIBLE);
            }
        }

        if (!headersEnabled) {
            header.setVisibility(View.GONE);
        }
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int section) {
        if (sectionIndexer == null) {
            return -1;
        }

        return sectionIndexer.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (sectionIndexer == null) {
            return -1;
        }

        return sectionIndexer.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        if (sectionIndexer == null) {
            return new String[] { " " };
        } else {
            return sectionIndexer.getSections();
        }
    }

    public abstract CharSequence getHeaderTitle(int section);

    /**
     * The cast assumes this listener is attached to a PinnedHeaderListView; any other AbsListView
     * throws ClassCastException here.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
