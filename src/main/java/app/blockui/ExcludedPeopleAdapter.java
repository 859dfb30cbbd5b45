/*
 * Lists people excluded from blocking, each row with a delete button that opens a confirmation
 * dialog. Confirming does not change the adapter's data. Instead it posts an ExcludedPeopleEvent
 * carrying the chosen person on the default EventBus, and whatever subscribes to that event
 * carries out the removal. setPeople replaces the shown list and ignores null.
 */
package app.blockui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import caller.id.phone.number.block.R;

import com.android.blue.database.UnBlockdPeople;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import event.ExcludedPeopleEvent;

public class ExcludedPeopleAdapter extends BaseAdapter {

    private Context context;
    
    /**
     * The dialog is built on the activity, since an AlertDialog needs an activity window. The
     * application context is used only to inflate views.
     */
    private Activity activity;

    private ArrayList<UnBlockdPeople> people;
    
    public ExcludedPeopleAdapter(Activity activity){
        this.activity = activity;
        context = activity.getApplicationContext();
    }
    
    private void showDeleteConfirm(final UnBlockdPeople people){
        View confirmView = LayoutInflater.from(context).inflate(R.layout.confirm_delete_from_excluded_dialog, null);
        TextView saveButton = confirmView.findViewById(R.id.save);
        TextView cancelButton = confirmView.findViewById(R.id.cancel);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(confirmView).create();
        // Touching outside the dialog does not dismiss it, so it ends only through its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; nothing is posted.
                dialog.dismiss();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExcludedPeopleEvent excludedPeopleEvent = new ExcludedPeopleEvent();
                excludedPeopleEvent.setPeople(people);
                // The event carries the same person object bound to the tapped row. The dialog
                // closes after posting.
                EventBus.getDefault().post(excludedPeopleEvent);
                dialog.dismiss();
            }
        });
    }
	
    public void setPeople(List<UnBlockdPeople> people){
        // The list is allocated even when null is passed, but null leaves the current entries
        // unchanged. Non-null input replaces them by copying.
        if (this.people == null) {
            this.people = new ArrayList<>();
        }
        if (people == null) {
            return;
        }
        this.people.clear();
        this.people.addAll(people);
    }
	
	@Override
	public int getCount() {
		return people == null ? 0 : people.size() ;
	}

	@Override
	public Object getItem(int position) {
		// With no list, getCount returns 0, so the list view never asks for an item.
		return people != null ? people.get(position) : null ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExcludedHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.excluded_item_layout, null);
            holder = new ExcludedHolder();
            holder.photo = convertView.findViewById(R.id.head);
            holder.name = convertView.findViewById(R.id.excluded_name);
            holder.number = convertView.findViewById(R.id.excluded_number);
            holder.deleteButton = convertView.findViewById(R.id.excluded_delete);
            holder.split = convertView.findViewById(R.id.excluded_item_split);
            convertView.setTag(holder);
        } else {
            holder = (ExcludedHolder) convertView.getTag();
        }
        final UnBlockdPeople people = (UnBlockdPeople) getItem(position);
        // A missing name is replaced by the number on the record object itself, so the change
        // persists on that shared instance and both text rows show the number.
        if (TextUtils.isEmpty(people.mName)) {
            people.mName = people.mNumber;
        }
        holder.name.setText(people.mName);
        holder.number.setText(people.mNumber);
        // Rebound on each bind so a recycled row's button confirms deletion of the person now
        // shown.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(people);
            }
        });
        return convertView;
	}
	
    /**
     * Cached views of one row. photo and split are looked up but never set here.
     */
    private static class ExcludedHolder{
        ImageView photo;
        TextView name;
        TextView number;
        ImageView deleteButton;
        View split;
    }
	
}
