/*
 * Binds blocked-call records to list rows showing name, number and time, each with a button that
 * dials the number directly. The adapter keeps its own copy of the records, refilled by
 * setRecords. When ThemeManager reports an external theme, the row icons and text colour are
 * loaded from the theme package by resource name. Dialing goes through callNumber and
 * startActivityWithLog and happens only when call permission is already held.
 */
package app.blockui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.commons.theme.ThemeManager;
import com.android.blue.database.BlockdRecord;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.util3.AppUtils;
import permission.PermissionUtils;

public class BlockedRecordAdapter extends BaseAdapter {
	
	/**
	 * Created on the first setRecords call; until then getCount reports 0.
	 */
	private ArrayList<BlockdRecord> records;
	
	private Context context;
	
	
	public BlockedRecordAdapter(Context context){
		this.context = context;
	}

    private void callNumber(String number) {
        try {
            // Without call permission the tap does nothing; no permission request is made here.
            if (!PermissionUtils.hasCallPermission(context)) {
                return;
            }
            Intent phoneIntent = new Intent("android.intent.action.CALL");
            phoneIntent.setData(Uri.parse("tel:" + number));
            // NEW_TASK is required because the context may not be an activity; the fragment passes
            // the application context, and starting an activity from it without this flag throws.
            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityWithLog(context,phoneIntent);
        } catch (Exception e) {
            // Any failure to start the call is printed and swallowed, so the tap has no visible
            // effect.
            e.printStackTrace();
        }
    }
	
	public void setRecords(List<BlockdRecord> records) {
		if (this.records == null) {
			this.records = new ArrayList<>();
		}
		// Copies the entries so later changes to the caller's list do not alter the rows; null is
		// treated as an empty list.
		this.records.clear();
		if (records != null) {
			this.records.addAll(records);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return records != null?records.size():0;
	}

	@Override
	public Object getItem(int position) {
		return records != null?records.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.block_record_list_item, null);
			// Rows get a fixed 56dp height, converted to pixels for the current screen density.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(context,56.0f)));
			holder = new RecordHolder();
			holder.photo = convertView.findViewById(R.id.block_record_item_photo);
			holder.name = convertView.findViewById(R.id.block_record_item_name);
			holder.number = convertView.findViewById(R.id.block_record_item_number);
			holder.callButton = convertView.findViewById(R.id.block_record_item_call);
			holder.locationAndDate = convertView.findViewById(R.id.block_record_item_location_and_date);
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder) convertView.getTag();
		}
		final BlockdRecord record = records.get(position);
		holder.name.setText(record.mName);
		holder.number.setText(record.mNumber);
		holder.locationAndDate.setText(record.mTime);
        // The listener is set on every bind, replacing the one on a recycled row, so the button
        // always dials the record currently shown.
        holder.callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callNumber(record.mNumber);
            }
        });
		// Themed values apply only for an external theme. Each drawable is replaced only when the
		// theme provides it; otherwise the layout's image stays.
		if (ThemeManager.getsInstance(context).isExternalTheme()) {
			Drawable recordItemDrawable = ThemeManager.getsInstance(context).getDrawable(ThemeManager.getsInstance(context).getThemePkg(), "ic_block_record_item");
			if (recordItemDrawable != null) {
				holder.photo.setImageDrawable(recordItemDrawable);
			}
			Drawable callDrawable = ThemeManager.getsInstance(context).getDrawable(ThemeManager.getsInstance(context).getThemePkg(), "ic_call_24dp");
			if (callDrawable != null) {
				holder.callButton.setImageDrawable(callDrawable);
			}
			int color = ThemeManager.getsInstance(context).getColor(ThemeManager.getsInstance(context).getThemePkg(), "color_text_content");
			holder.name.setTextColor(color);
			holder.number.setTextColor(color);
			holder.locationAndDate.setTextColor(color);
		}
		return convertView;
	}
	
	private static class RecordHolder {
		ImageView photo;
		TextView name;
		TextView number;
		TextView locationAndDate;
		ImageView callButton;
	}

    public static void startActivityWithLog(Context context, Intent intent){
        // Logs a debug line before launching. A null intent is ignored rather than passed on.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null){
            return;
        }

        context.startActivity(intent);
    }
}
