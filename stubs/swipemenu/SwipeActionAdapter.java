// Stand-in for the unserved swipe-menu list library: wraps a list adapter so that each row sits
// in a SwipeItemLayout with the menu its creator builds. In edit (not normal) mode rows don't swipe.
package swipemenu;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

public class SwipeActionAdapter implements WrapperListAdapter, SwipeItemLayout.OnActionClickListener {
    public interface OnMenuClickListener {
        boolean onMenuItemClick(int position, SwipeActionMenu menu, int index);
    }

    private final ListAdapter adapter;
    private final ActionMenuCreator creator;
    private OnMenuClickListener listener;
    private boolean normalMode = true;

    public SwipeActionAdapter(ListAdapter adapter, ActionMenuCreator creator) {
        this.adapter = adapter;
        this.creator = creator;
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
    }

    public boolean isNormalMode() {
        return normalMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeItemLayout layout;
        if (convertView instanceof SwipeItemLayout) {
            layout = (SwipeItemLayout) convertView;
            layout.close();
            adapter.getView(position, layout.getContentView(), parent);
        } else {
            View content = adapter.getView(position, null, parent);
            SwipeActionMenu menu = new SwipeActionMenu(parent.getContext());
            if (creator != null) {
                creator.create(menu);
            }
            layout = new SwipeItemLayout(content, menu, this);
        }
        layout.setPosition(position);
        return layout;
    }

    @Override
    public void onActionClick(SwipeItemLayout layout, SwipeActionMenu menu, int index) {
        boolean close = true;
        if (listener != null) {
            close = !listener.onMenuItemClick(layout.getPosition(), menu, index);
        }
        if (close) {
            layout.close();
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }
}
