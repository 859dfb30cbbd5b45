/*
 * A generic BaseAdapter over a caller-supplied list. Subclasses only supply getItemView, which
 * getView forwards to. Count and item lookup come from dataList, and the position doubles as the
 * item id.
 */
package app.theme.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

 public abstract class ThemeBaseAdapter<T> extends BaseAdapter {
    public List<T> items = new ArrayList();
    public List<T> dataList;
    public Context context;
    public LayoutInflater inflater;

    public ThemeBaseAdapter(Context context, List<T> list) {
        this.dataList = list;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View getItemView(int i, View view, ViewGroup viewGroup);

    public int getCount() {
        List list = this.dataList;
        // A null list and an empty list both count as zero cells.
        return (list == null || list.isEmpty()) ? 0 : this.dataList.size();
    }

    public Object getItem(int i) {
        return this.dataList.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        return getItemView(i, view, viewGroup);
    }
}
