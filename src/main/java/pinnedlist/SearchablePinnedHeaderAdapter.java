package pinnedlist;

import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.blue.messages.sms.widget.pinnedlistview.SectionedHeaderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sectioned adapter over a list of items, with section headers on the rows, a pinned header in
 * its own colors, and a filter that keeps the items matching a search text.
 */
public abstract class SearchablePinnedHeaderAdapter<T> extends SectionedHeaderAdapter implements Filterable {
    private int pinnedHeaderBackgroundColor;
    private int pinnedHeaderTextColor;
    /** The items that passed the last filter; null while no filter is applied. */
    private List<T> filteredList;
    private Filter filter;

    public abstract ArrayList<T> getOriginalList();

    public abstract boolean matchesFilter(T item, CharSequence constraint);

    /** Shows the row's section header only on the first row of its section. */
    public void bindSectionHeader(TextView header, View divider, int position) {
        configurePinnedHeader(header, divider, position);
    }

    public void setPinnedHeaderBackgroundColor(int color) {
        pinnedHeaderBackgroundColor = color;
    }

    public void setPinnedHeaderTextColor(int color) {
        pinnedHeaderTextColor = color;
    }

    @Override
    public void configurePinnedHeaderView(View header, int position) {
        int section = getSectionForPosition(position);
        if (section < 0) {
            return;
        }
        TextView textView = (TextView) header;
        textView.setText(getHeaderTitle(section));
        textView.setBackgroundColor(pinnedHeaderBackgroundColor);
        textView.setTextColor(pinnedHeaderTextColor);
    }

    private List<T> shownList() {
        return filteredList != null ? filteredList : getOriginalList();
    }

    @Override
    public int getCount() {
        List<T> list = shownList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return shownList().get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<T> matches = new ArrayList<T>();
                    List<T> original = getOriginalList();
                    if (original != null) {
                        for (T item : original) {
                            if (matchesFilter(item, constraint)) {
                                matches.add(item);
                            }
                        }
                    }
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    filteredList = (List<T>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
