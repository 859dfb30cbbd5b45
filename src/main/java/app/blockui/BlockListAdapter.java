/*
 * ListView adapter that renders blocked entries as rows with a fixed icon, a name, a number and a
 * remove button. It keeps its own copy of the rows, filled by setItems, and reuses row views
 * through a ViewHolder stored in each view's tag. Pressing remove posts a BlockPeopleEvent
 * carrying that row on the default EventBus, but only for CALL_BLOCK_LIST; the adapter itself
 * deletes nothing.
 */
package app.blockui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.database.BlockdPeople;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import event.BlockPeopleEvent;

public class BlockListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Null until setListType is called; while it is null, the remove buttons do nothing.
     */
    private BlockListType listType;

    /**
     * Adapter-owned copy of the rows. It is null before the first setItems call, and getCount then
     * returns 0.
     */
    private List<BlockdPeople> items;

    public BlockListAdapter(Context context) {
        this.context = context;
    }

    public void setListType(BlockListType type) {
        this.listType = type;
    }

    /**
     * Copies the given rows instead of keeping the caller's list. A null argument keeps the
     * current rows, and an empty list clears them. The caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<BlockdPeople> itemList) {
        if (null == items) {
            items = new ArrayList<BlockdPeople>();
        }
        if (null == itemList) {
            return;
        }
        items.clear();
        items.addAll(itemList);
    }

    @Override
    public int getCount() {
        return null != items ? items.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null != items ? items.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the rows are reloaded in a different
        // order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder itemHolder;
        // A new row is inflated once and its child views are cached in a holder on the tag;
        // recycled rows read the holder back instead of searching again.
        if (null == view) {
            view = View.inflate(context, R.layout.block_people_list_item, null);
            itemHolder = new ViewHolder();
            itemHolder.photo = (ImageView) view.findViewById(R.id.block_people_item_photo);
            itemHolder.name = (TextView) view.findViewById(R.id.block_people_item_name);
            itemHolder.number = (TextView) view.findViewById(R.id.block_people_item_number);
            itemHolder.removeButton = (ImageView) view.findViewById(R.id.block_people_item_remove);
            view.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) view.getTag();
        }
        final BlockdPeople people = items.get(i);
        itemHolder.name.setText(people.mName);
        int blockTypeId = people.mBlockType;
        // Block type 1 puts a string resource and two spaces before the number; any other type
        // shows the bare number.
        if (blockTypeId == 1) {
            itemHolder.number.setText(context.getResources().getString(R.string.add_block_type_dialog_content) + "  " + people.mNumber);
        } else {
            itemHolder.number.setText(people.mNumber);
        }
        // A fresh listener is set on every bind, so a recycled row posts the entry it shows now,
        // not the one it first held.
        itemHolder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listType == BlockListType.CALL_BLOCK_LIST) {
                    BlockPeopleEvent event = new BlockPeopleEvent();
                    event.setPeople(people);
                    EventBus.getDefault().post(event);
                }
            }
        });
        itemHolder.photo.setImageResource(R.drawable.ic_block_photo);
        itemHolder.removeButton.setImageResource(R.drawable.ic_remove_from_list);

        return view;
    }

    private class ViewHolder {

        ImageView photo;
        TextView name;
        TextView number;
        ImageView removeButton;
    }
}
