/*
 * Lists private people using the same row layout as the excluded list, each row with a delete
 * button behind a confirmation dialog. Unlike the excluded list, confirming removes the person
 * from the database right here. It then posts a PrivatePeopleDeletedEvent and logs pl_deleted so
 * listeners can refresh. setPeople copies a new list in and ignores null.
 */
package app.blockui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import caller.id.phone.number.block.R;

import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.PrivatePeople;

import java.util.ArrayList;

import common.Analytics;
import org.greenrobot.eventbus.EventBus;
import provider.DatabaseHelperProvider;
import event.PrivatePeopleDeletedEvent;

public class PrivatePeopleAdapter extends BaseAdapter {
	
	private Activity activity;
	
	private ArrayList<PrivatePeople> people;
	
	private DialerDatabaseHelper databaseHelper;
	
	public PrivatePeopleAdapter(Activity activity) {
		this.activity = activity;
		// Allocated up front, so getItem and setPeople never see a null list.
		people = new ArrayList<>();
		// The helper is fetched once and used for deletions from the confirmation dialog.
		databaseHelper = DatabaseHelperProvider.getHelper(activity);
	}
	
	private void showDeleteConfirm(final PrivatePeople people) {
		View confirmView = LayoutInflater.from(activity).inflate(R.layout.confirm_delete_from_excluded_dialog, null);
		TextView title = confirmView.findViewById(R.id.title);
		TextView saveButton = confirmView.findViewById(R.id.save);
		TextView cancelButton = confirmView.findViewById(R.id.cancel);
		// The shared confirmation layout is reused, with its title replaced by the do-not-disturb
		// delete tip.
		title.setText(activity.getResources().
				getString(R.string.do_not_disturb_delete_item_dialog_tip));
		final AlertDialog dialog = new AlertDialog.Builder(activity).setView(confirmView).create();
		// Touching outside does not dismiss; only the two buttons close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removal happens before the event is posted, so a handler that reloads from the
				// database on that event no longer finds the person.
				databaseHelper.removePrivatePeople(people);
				EventBus.getDefault().post(new PrivatePeopleDeletedEvent());
				Analytics.logEvent(activity,"pl_deleted");
				dialog.dismiss();
			}
		});
	}
	
	public void setPeople(ArrayList<PrivatePeople> privatePeople) {
        // Null leaves the current entries shown; otherwise the contents are replaced by a copy.
        if (privatePeople == null) {
            return;
        }
        this.people.clear();
		people.addAll(privatePeople);
	}
	
	@Override
	public int getCount() {
		return people == null ? 0 : people.size();
	}
	
	@Override
	public Object getItem(int position) {
		return people.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrivateHolder holder;
		if (convertView == null) {
			// Inflating against parent without attaching gives the row the parent's layout params.
			convertView = activity.getLayoutInflater().inflate(R.layout.excluded_item_layout, parent, false);
			holder = new PrivateHolder();
			holder.photo = convertView.findViewById(R.id.head);
			holder.name = convertView.findViewById(R.id.excluded_name);
			holder.number = convertView.findViewById(R.id.excluded_number);
			holder.deleteButton = convertView.findViewById(R.id.excluded_delete);
			holder.split = convertView.findViewById(R.id.excluded_item_split);
			convertView.setTag(holder);
		} else {
			holder = (PrivateHolder) convertView.getTag();
		}
        final PrivatePeople person = (PrivatePeople) getItem(position);
        // An empty name is overwritten with the number on the shared record object, so both text
        // rows show the number.
        if (TextUtils.isEmpty(person.mName)) {
            person.mName = person.mNumber;
        }
		holder.name.setText(person.mName);
		holder.number.setText(person.mNumber);
        // Rebound on each bind so a recycled row deletes the person it currently shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm(person);
            }
        });
		return convertView;
	}
	
	private static class PrivateHolder {
		ImageView photo;
		TextView name;
		TextView number;
		ImageView deleteButton;
		View split;
	}
}
