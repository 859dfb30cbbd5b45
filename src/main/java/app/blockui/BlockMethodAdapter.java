/*
 * Backs a two-level expandable list for choosing how blocked calls are handled. Each group row
 * shows its title and the method currently stored. Each child row is one method name with a
 * selected or unselected icon. On every row bind, the stored code is read through
 * BlockDialogUtils.getBlockMethod and turned by getMethodName into the same string resource text
 * used for the child names, so an exact text match decides which child is ticked.
 * applyMethodSetting goes the other way, from a tapped name to a code, and logs an event for the
 * two known names.
 */
package app.blockui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import java.util.List;

import common.Analytics;
import app.util3.BlockDialogUtils;

public class BlockMethodAdapter extends BaseExpandableListAdapter {
    private List<String> groups; // 父选项的名称

    /**
     * Indexed in parallel with groups: children.get(g) holds the options shown under group g, so
     * this list needs an entry for every group position.
     */
    private List<List<String>> children; // 子选项名字

    private Context context;

    private LayoutInflater childInflater;

    private LayoutInflater groupInflater;

    public BlockMethodAdapter(Context context, List<String> groupName,
                              List<List<String>> childName) {
        this.context = context;
        this.groups = groupName;
        this.children = childName;
        // Both inflaters come from the same system service; one inflates child rows and the other
        // inflates group rows.
        childInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        groupInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // 返回拦截方式：0 自动拒接，其余为 1 静音
    public int applyMethodSetting(String name) {
        int method;
        // Compares against the localized string resources, so name must be the exact displayed
        // text. For example, the reject-automatically label gives 0 and logs
        // bs_rejectautomatically_on. Any unrecognised text, including null, gives 1 and logs no
        // event.
        if (context.getResources().getString(R.string.block_setting_item_method_reject_automatically).equals(name)) {
            method = 0;
            Analytics.logEvent(context,"bs_rejectautomatically_on");
        } else if (context.getResources().getString(R.string.block_setting_item_method_ring_silent).equals(name)) {
            method = 1;
            Analytics.logEvent(context,"bs_ring_silent_on");
        } else {
            method = 1;
        }
        return method;
    }

    public String getMethodName(int method) {
        // Defaults to the ring-silent label, so any code other than 0 or 1, such as 2 or -1, is
        // shown as silent, matching applyMethodSetting's fallback.
        String result = context.getResources().getString(R.string.block_setting_item_method_ring_silent);
        switch (method) {
            case 0: {
                result = context.getResources().getString(R.string.block_setting_item_method_reject_automatically);
                break;
            }
            case 1: {
                result = context.getResources().getString(R.string.block_setting_item_method_ring_silent);
                break;
            }
        }
        return result;
    }

    // 得到子view的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions and hasStableIds returns false, so the list does not expect them
        // to survive data changes.
        return (long) childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null children list counts as no children; otherwise groupPosition must be a valid
        // index into it.
        return children != null ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children == null ? null : children.get(groupPosition).get(
                childPosition);
    }

    // 获取父view的size
    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    // 获取父view
    @Override
    public Object getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    // 获取父view的id
    @Override
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
        View convertView, ViewGroup parent) {
        ChildHolder holder;
        // A recycled row carries its holder as the tag, which avoids repeating the findViewById
        // lookups.
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = childInflater.inflate(
                    R.layout.expand_item_layout, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.expand_item_name);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.expand_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.name.setText(children.get(groupPosition).get(childPosition));
        // The tick follows the stored setting, not the tapped row: a child is marked selected only
        // when its text equals the name of the current method code.
        if (getMethodName(BlockDialogUtils.getBlockMethod(context)).equals(holder.name.getText())) {
            holder.icon.setImageResource(R.drawable.ic_con_selected);
        } else {
            holder.icon.setImageResource(R.drawable.ic_con_unselected);
        }
        return convertView;
    }

    // 得到父view
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
        ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = groupInflater.inflate(
                    R.layout.expand_listview_group_layout, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.expand_group_name_block_method);
            holder.selectedItem = convertView.findViewById(R.id.expand_selected_item);
            holder.icon = (ImageView) convertView.findViewById(R.id.expand_group_click_icon);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.name.setText(groups.get(groupPosition));
        // The arrow points up while the group is expanded and down while it is collapsed.
        if (isExpanded) {
            holder.icon.setImageResource(R.drawable.ic_con_up);
        } else {
            holder.icon.setImageResource(R.drawable.ic_con_down);
        }
        // The stored method is re-read on each bind, so the summary shows a changed setting once
        // the list redraws.
        holder.selectedItem.setText(getMethodName(BlockDialogUtils.getBlockMethod(context)));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        // Returning true keeps every option row enabled so it can be tapped.
        return true;
    }

    /**
     * Cached views of one group row, stored as the row's tag.
     */
    class GroupHolder {
        TextView name;

        TextView selectedItem;

        ImageView icon;
    }

    /**
     * Cached views of one option row, stored as the row's tag.
     */
    class ChildHolder {
        TextView name;

        ImageView icon;
    }
}
