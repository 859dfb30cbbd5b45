/*
 * Static helpers for a call-blocking app: confirmation dialogs that add numbers to the block,
 * excluded or private lists, contact and call-log lookups, time formatting, and reads and writes
 * of stored settings. Each add dialog saves through the shared DialerDatabaseHelper from
 * DatabaseHelperProvider and then posts an EventBus event so list screens can refresh. When a save
 * succeeds, the dialog also shows a toast. The block and excluded lists are kept apart: a number
 * found on the opposite list goes through showConfirmAddDialog or is reported with a toast. The
 * ringer, block-method and do-not-disturb values are stored with PreferenceHelper under fixed
 * keys, with defaults used when a key is unset.
 */
package app.util3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import caller.id.phone.number.block.R;

import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.PrivatePeople;
import com.android.blue.database.UnBlockdPeople;

import app.util2.AppUtils;
import common.Analytics;
import common.PreferenceHelper;
import common.RingerModelHelper;
import permission.PermissionUtils;
import event.BlockListChangedEvent;
import event.ExcludedListChangedEvent;
import event.PrivatePeopleDeletedEvent;
import event.SmsBlockListChangedEvent;
import provider.DatabaseHelperProvider;
import messages.ScheduledMessageDb;
import toast.ToastHelper;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class BlockDialogUtils {

	/**
	 * Returns true when libphonenumber judges the number invalid, or when both the SIM country and
	 * the number's region are known and differ. For example, SIM "US" and a number that resolves
	 * to region "GB" give true. It returns false when the number is valid and either the regions
	 * match or one of them is unknown.
	 */
	public static boolean isValidCallerNumber(Context context, String number) {
		boolean flag = false;
		com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
		try {
			// The upper-cased SIM country is the default region, so numbers written without a
			// country code are read as local.
			String country = getSimCountry(context);
			com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phone = phoneUtil.parse(number, country);
			String numCountry = phoneUtil.getRegionCodeForNumber(phone);
			if (!TextUtils.isEmpty(numCountry)) {
				numCountry = numCountry.toUpperCase();
			}
			// The region test applies only when both codes are non-empty, so an unknown SIM or
			// region never counts as a mismatch.
			if (!phoneUtil.isValidNumber(phone) || (!TextUtils
					.isEmpty(country) && !TextUtils.isEmpty(numCountry)&&!TextUtils.equals(numCountry, country))) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;

	}

	/**
	 * Restores the device ringer mode to the value saveUserRingerModel stored, or to the stored
	 * default of 2 if none was saved.
	 */
	public static void applyRingerModel(Context context) {
		RingerModelHelper.setRingerModel(context, getUserRingerModel(context));
	}

	/**
	 * Called when a number is already on the opposite list. With isBlock, people must be a
	 * BlockdPeople and is moved from the excluded list to the block list. Without it, people must
	 * be an UnBlockdPeople and is added to the excluded list, with no removal from the block list.
	 * If finish is true, the host activity closes after Save whether or not the save worked.
	 */
	public static void showConfirmAddDialog(final Activity activity, final boolean isBlock,
			final Object people, final boolean finish) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.confirm_add_block_or_excluded_list_dialog, null);
		final TextView save = (TextView) view.findViewById(R.id.save);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView mContentTip = (TextView) view.findViewById(R.id.content_tip);// 内容提示
		if (isBlock) {
			mContentTip.setText(mContentTip.getResources().getString(R.string.comfirm_add_block_list_dialog_content_tip));
		} else {
			mContentTip.setText(mContentTip.getResources().getString(R.string.comfirm_add_excluded_list_dialog_content_tip));
		}

		// The custom dialog cannot be dismissed by an outside tap, so only Save or Cancel can
		// close it.
		final Dialog dialog = new Dialog(activity, R.style.add_blocklist_dialog);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The helper is fetched at click time, not when the dialog is built.
				DialerDatabaseHelper mHelper = DatabaseHelperProvider.getHelper(activity);
				boolean flag = false;
				if (isBlock) {
					BlockdPeople blockPeople = ((BlockdPeople) people);
					UnBlockdPeople unBlockPeople = new UnBlockdPeople();
					unBlockPeople.mName = blockPeople.mName;
					unBlockPeople.mNumber = blockPeople.mNumber;
					// The excluded entry is removed only when the block save succeeds. The removal
					// matches on a copy carrying only name and number.
					flag = mHelper.saveBlockdPeople(blockPeople);
					if (flag) {
						mHelper.removeUnBlockdPeople(unBlockPeople);
					}
				} else {
					// The excluded branch only saves; any matching block entry stays in place.
					UnBlockdPeople unBlockPeople = (UnBlockdPeople) people;
					flag = mHelper.saveUnBlockPeople(unBlockPeople);
				}
				if (flag) {
					if (isBlock) {
						org.greenrobot.eventbus.EventBus.getDefault().post(new BlockListChangedEvent());
						ToastHelper.getInstance(activity).show(activity.getResources().getString(R.string.save_blocklist_success_tips));
					} else {
						org.greenrobot.eventbus.EventBus.getDefault().post(new ExcludedListChangedEvent());
						ToastHelper.getInstance(activity).show(activity.getResources().getString(R.string.save_excluded_list_success_tips));
					}
				} else {
					if (isBlock) {
						ToastHelper.getInstance(activity).show(activity.getResources().getString(R.string.save_blocklist_fail_tips));
					} else {
						ToastHelper.getInstance(activity).show(activity.getResources().getString(R.string.save_excluded_list_fail_tips));
					}
				}
				// The activity finishes before the dialog is dismissed. Both always run after
				// Save, so a failed save also closes the screen.
				if (finish) {
					activity.finish();
				}
				dialog.dismiss();
			}
		});

	}

	/**
	 * type selects the target list: DATA1 means people is a BlockdPeople, DATA2 an UnBlockdPeople,
	 * DATA3 a PrivatePeople. A type outside these leaves the labels unset, and Save then only
	 * dismisses.
	 */
	public static void showAddCallLogDialog(final Activity activity,Object people, final int type) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.add_call_log_into_block_or_excluded_layout, null);
		final TextView save = (TextView) view.findViewById(R.id.save);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView contactName = (TextView) view.findViewById(R.id.add_name);
		TextView contactNumber = (TextView) view.findViewById(R.id.add_number);
		TextView add_block_from_contacts_dialog_title = (TextView) view.findViewById(caller.id.phone.number.block.R.id.title);
		if (type==DATA1) {// 来自最近通话
			add_block_from_contacts_dialog_title.setText(activity.getResources().getString(
					R.string.add_block_from_contacts_dialog_title));
			save.setText(activity.getResources().getString(
					R.string.add_block_from_contacts_dialog_block));
			BlockdPeople blockList = (BlockdPeople) people;
			// An empty name is replaced with the number on the caller's own object, so this value
			// is also what gets saved.
			if(TextUtils.isEmpty(blockList.mName)) {
				blockList.mName = blockList.mNumber;
			}
			contactName.setText(blockList.mName);
			contactNumber.setText(blockList.mNumber);
		} else if(type==DATA2){
			add_block_from_contacts_dialog_title.setText(activity.getResources().getString(
					R.string.add_excluded_from_contacts_dialog_title));
			save.setText(activity.getResources().getString(
					R.string.add_excluded_from_contacts_dialog_block));
			UnBlockdPeople excludedList = (UnBlockdPeople) people;
			if(TextUtils.isEmpty(excludedList.mName)) {
				excludedList.mName = excludedList.mNumber;
			}
			contactName.setText(excludedList.mName);
			contactNumber.setText(excludedList.mNumber);
		} else if(type==DATA3){
			add_block_from_contacts_dialog_title.setText(activity.getResources().getString(
					R.string.do_not_disturb_add_privatelist_dialog_title));
			save.setText(activity.getResources().getString(
					R.string.add_excluded_from_contacts_dialog_block));
			PrivatePeople privatelist = (PrivatePeople) people;
			if(TextUtils.isEmpty(privatelist.mName)) {
				privatelist.mName = privatelist.mNumber;
			}
			contactName.setText(privatelist.mName);
			contactNumber.setText(privatelist.mNumber);
		}

		// The dialog reference is copied into a final local so the anonymous click listeners can
		// capture it.
		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		final AlertDialog closeDialog = dialog;

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeDialog.dismiss();
			}
		});

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialerDatabaseHelper mHelper = DatabaseHelperProvider.getHelper(activity);
				if (type==DATA1) {// 来自最近通话
					BlockdPeople blockPeople = (BlockdPeople) people;
					// These fields are set on the shared object before the duplicate check, so
					// they stick even when the save is skipped.
					blockPeople.mBlockType = 0;
					blockPeople.mBlockFromCallLog = 1;
					// An existing entry ends the flow with a toast, and the activity is not
					// finished.
					if (mHelper.isBlockdPeopleExist(blockPeople)) {
						ToastHelper.getInstance(activity).show(activity.getResources().getString(
								R.string.add_blocklist_alerday_exist_tips));
						closeDialog.dismiss();
						return;
					}
					// The excluded-list check is built from the number alone, with no name.
					UnBlockdPeople mUnlockdPeople = new UnBlockdPeople();
					mUnlockdPeople.mNumber = blockPeople.mNumber;
					// A number on the excluded list is handed to the confirm dialog, which
					// finishes the activity itself. This dialog still closes at the end of the
					// handler.
					if (mHelper.isUnBlockPeopleExist(mUnlockdPeople)) {
						showConfirmAddDialog(activity, true, blockPeople,true);
					} else {
						if (mHelper.saveBlockdPeople(blockPeople)) {
							org.greenrobot.eventbus.EventBus.getDefault().post(new BlockListChangedEvent());
							ToastHelper.getInstance(activity).show(activity.getResources().getString(R.string.save_blocklist_success_tips));
						} else {
							ToastHelper.getInstance(activity).show(activity.getResources().getString(R.string.save_blocklist_fail_tips));
						}
						activity.finish();
					}
				} else if(type==DATA2){//来自最近通话
					// The excluded flow mirrors the block flow with the two lists swapped. Its
					// conflict check is built from the number only.
					UnBlockdPeople unblocklist = (UnBlockdPeople) people;
					if (mHelper.isUnBlockPeopleExist(unblocklist)) {
						ToastHelper.getInstance(activity).show(activity.getResources().getString(
								R.string.add_blocklist_alerday_exist_tips));
						closeDialog.dismiss();
						return;
					}
					BlockdPeople mBlockdPeople = new BlockdPeople();
					mBlockdPeople.mNumber = unblocklist.mNumber;
					if (mHelper.isBlockdPeopleExist(mBlockdPeople)) {
						showConfirmAddDialog(activity, false, unblocklist,true);
					} else {
						if (mHelper.saveUnBlockPeople(unblocklist)) {
							org.greenrobot.eventbus.EventBus.getDefault().post(new ExcludedListChangedEvent());
							ToastHelper.getInstance(activity).show(
									activity.getResources().getString(R.string.save_excluded_list_success_tips));
							Analytics.logEvent(activity, "bs_Whitelist_recent_add_success");
						} else {
							ToastHelper.getInstance(activity).show(
									activity.getResources().getString(R.string.save_excluded_list_fail_tips));
						}
						activity.finish();
					}
				} else if(type==DATA3){//来自最近通话
					// Private entries have no opposite list, so the flow is only a duplicate check
					// and then a save.
					PrivatePeople privatelist = (PrivatePeople) people;
					if (mHelper.isPrivatePeopleExist(privatelist)) {
						ToastHelper.getInstance(activity).show(activity.getResources().getString(
								R.string.add_blocklist_alerday_exist_tips));
						closeDialog.dismiss();
						return;
					}

					// A successful save posts PrivatePeopleDeletedEvent, the same event the
					// private-list removal path is named for.
					if (mHelper.savePrivatePeople(privatelist)) {
						org.greenrobot.eventbus.EventBus.getDefault().post(new PrivatePeopleDeletedEvent());
						ToastHelper.getInstance(activity).show(activity.getResources().getString(R.string.do_not_disturb_save_success));
						Analytics.logEvent(activity, "pl_recent_calls_texts");
					} else {
						ToastHelper.getInstance(activity).show(activity.getResources().getString(
								R.string.do_not_disturb_save_fail));
					}
					activity.finish();
				}
				// Reached on every path that does not return early, including after the confirm
				// dialog has opened.
				closeDialog.dismiss();
			}
		});

	}
	
	
	/**
	 * @param type 0 表示短信
	 */
	public static void showAddNumbersDialog(final Activity activity, String mName,final List<String> mNumberList, final int type) {
		// Offers every number of one contact at once. type 0 is the SMS list, and DATA1 to DATA3
		// are as in showAddCallLogDialog. On Block, the handler processes each number, posts the
		// matching list event, closes the dialog and finishes the activity.
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.add_block_from_contacts_dialog, null);
		TextView content = (TextView) view.findViewById(caller.id.phone.number.block.R.id.content);
		TextView contactName = (TextView) view.findViewById(R.id.contact_name);
		TextView contactNumber = (TextView) view.findViewById(R.id.contact_number);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView block = (TextView) view.findViewById(R.id.block);
		if (type==DATA1) {//User Manual block list
			content.setText(activity.getResources().getString(
					R.string.add_block_from_contacts_dialog_title));
			block.setText(activity.getResources().getString(
					R.string.add_block_from_contacts_dialog_block));
		} else if(type==DATA2){//white list add number
			content.setText(activity.getResources().getString(
					R.string.add_excluded_from_contacts_dialog_title));
			block.setText(activity.getResources().getString(
					R.string.add_excluded_from_contacts_dialog_block));
		}else if(type==DATA3){//privatelist add number
			content.setText(activity.getResources().getString(
					R.string.do_not_disturb_add_privatelist_dialog_title));
			block.setText(activity.getResources().getString(
					R.string.add_excluded_from_contacts_dialog_block));
		}else if(type==0){//sms block list add number
			content.setText(activity.getResources().getString(
					R.string.add_sms_block_from_contacts_dialog_title));
			block.setText(activity.getResources().getString(
					R.string.add_block_from_contacts_dialog_block));
		}
		final StringBuilder sb = new StringBuilder();
		final List<BlockdPeople> mList = new ArrayList<BlockdPeople>();
		for (int i = 0; i < mNumberList.size(); i++) {
			// Each number is prefixed with a CRLF, so the shown text starts with a line break, one
			// number per line.
			sb.append("\r\n" + mNumberList.get(i).toString());
			BlockdPeople mBlockdPeople = new BlockdPeople();
			mBlockdPeople.mName = mName;
			// Spaces and dashes are stripped before saving, so "555 123-4567" is stored as
			// "5551234567". The displayed text keeps the original form.
			mBlockdPeople.mNumber = mNumberList.get(i).toString().replaceAll("\\s*", "").replaceAll("-", "");
			mBlockdPeople.mBlockType = 0;
			mList.add(mBlockdPeople);
		}
		
		contactName.setText(mName);
		contactNumber.setText(sb.toString());

		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		final AlertDialog closeDialog = dialog;

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog.dismiss();
			}
		});

		block.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// set when a newly saved number was also on the opposite list
				boolean isExist = false;
				// Any exception stops the loop part-way. Numbers already handled stay saved, and
				// the event, dismiss and finish below still run.
				try {
					DialerDatabaseHelper mHelper = DatabaseHelperProvider.getHelper(activity);
					for (int i = 0; i < mList.size(); i++) {
						final UnBlockdPeople mUnBlockdPeople = new UnBlockdPeople();
						mUnBlockdPeople.mNumber = mList.get(i).mNumber;
						mUnBlockdPeople.mName = mList.get(i).mName;
						// A new block entry also removes the same number from the excluded list,
						// and flags the conflict for the toast.
						if (type==DATA1) {
							if (!mHelper.isBlockdPeopleExist(mList.get(i))) {
								if (mHelper.saveBlockdPeople(mList.get(i)) && mHelper.isUnBlockPeopleExist(mUnBlockdPeople)) {
									mHelper.removeUnBlockdPeople(mUnBlockdPeople);
									isExist = true;
								} 
							}
						} else if(type==DATA2) {
							// The excluded entry is saved without checking the result. A number
							// already blocked stays blocked and only sets the toast flag.
							if (!mHelper.isUnBlockPeopleExist(mUnBlockdPeople)) {
								mHelper.saveUnBlockPeople(mUnBlockdPeople);
								Analytics.logEvent(activity, "bs_Whitelist_from_contacts_add_success");
								if (mHelper.isBlockdPeopleExist(mList.get(i))) {
									isExist = true;
								}
							}
						} else if(type==DATA3) {
							// The private entry is copied from the normalized BlockdPeople, so it
							// stores the same name and number.
							PrivatePeople privatelist = new PrivatePeople();
							privatelist.mName = mList.get(i).mName;
							privatelist.mNumber = mList.get(i).mNumber;
							if (!mHelper.isPrivatePeopleExist(privatelist)) {
								mHelper.savePrivatePeople(privatelist);
								Analytics.logEvent(activity, "pl_select_from_contacts");
							}
						}else if(type==0){
							// Type 0 saves nothing here. For each number it shows a loading dialog
							// while scheduled messages for that number are cancelled, and the
							// finally block closes the dialog even if cancelling throws.
							Dialog dialog = AppUtils.createLoadingDialog(activity, activity.getString(R.string.moving));
							if (dialog != null) {
								dialog.show();
							}
							ScheduledMessageDb db = ScheduledMessageDb.getInstance();
							try {
								db.cancelScheduledByNumber(mUnBlockdPeople.mNumber);
							} finally {
								if (dialog != null) {
									dialog.dismiss();
								}
							}

						}
					}
					// Only the DATA1 and DATA2 branches set isExist, so one toast covers all
					// conflicting numbers in the batch.
					if (isExist) {
						String content = "";
						if (type == DATA1) {
							content = activity.getResources().getString(R.string.comfirm_add_block_list_dialog_content_tip);
						} else if (type == DATA2) {
							content = activity.getResources().getString(R.string.comfirm_add_excluded_list_dialog_content_tip);
						}
						ToastHelper.getInstance(activity).show(content);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// The event matches the type and is posted even if the loop threw.
				if (type==DATA1) {
					org.greenrobot.eventbus.EventBus.getDefault().post(new BlockListChangedEvent());
				} else if(type==DATA2){
					org.greenrobot.eventbus.EventBus.getDefault().post(new ExcludedListChangedEvent());
				} else if(type==DATA3){
					org.greenrobot.eventbus.EventBus.getDefault().post(new PrivatePeopleDeletedEvent());
				} else if(type==0){
					org.greenrobot.eventbus.EventBus.getDefault().post(new SmsBlockListChangedEvent());
				}
				closeDialog.dismiss();
				activity.finish();
			}
		});

	}

	/**
	 * Single-entry version of the DATA3 flow for a ready-made PrivatePeople. A duplicate only
	 * shows a toast and leaves the activity open. After a save attempt, whether it worked or not,
	 * the activity finishes.
	 */
	public static void showAddPrivateDialog(final Activity activity, final PrivatePeople privatelist) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.add_block_from_contacts_dialog, null);
		TextView content = (TextView) view.findViewById(caller.id.phone.number.block.R.id.content);
		TextView contactName = (TextView) view.findViewById(R.id.contact_name);
		TextView contactNumber = (TextView) view.findViewById(R.id.contact_number);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView block = (TextView) view.findViewById(R.id.block);
		content.setText(activity.getResources().getString(R.string.do_not_disturb_add_privatelist_dialog_title));
		block.setText(activity.getResources().getString(R.string.add_excluded_from_contacts_dialog_block));

		contactName.setText(privatelist.mName);
		contactNumber.setText(privatelist.mNumber);

		AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		final AlertDialog closeDialog = dialog;

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog.dismiss();
			}
		});

		block.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialerDatabaseHelper mHelper = DatabaseHelperProvider.getHelper(activity);
				if(mHelper.isPrivatePeopleExist(privatelist)){
					ToastHelper.getInstance(activity).show(activity.getResources().getString(
							R.string.add_blocklist_alerday_exist_tips));
					closeDialog.dismiss();
					return;
				}

				if (mHelper.savePrivatePeople(privatelist)) {
					ToastHelper.getInstance(activity).show(activity.getResources().getString(
							R.string.add_block_type_save_success_tips));
					org.greenrobot.eventbus.EventBus.getDefault().post(new PrivatePeopleDeletedEvent());
					Analytics.logEvent(activity, "pl_select_from_whitelist");
				} else {
					ToastHelper.getInstance(activity).show(activity.getResources().getString(
							R.string.add_block_type_save_fail_tips));
				}

				closeDialog.dismiss();
				activity.finish();
			}
		});

	}

	/**
	 * Formats a call length as "m:ss"-style text. For example, 65,000 ms gives "01:05" and
	 * 3,725,000 ms gives "1:02:05". Zero, negative and values of a full day or more give "00:00".
	 */
	public static String formatDuration(long durationMillis) {
		if (durationMillis <= 0 || durationMillis >= DateUtils.DAY_IN_MILLIS) {
			return "00:00";
		}
		// Milliseconds are cut to whole seconds. The day cap keeps the int cast and the hours
		// field small.
		final int durationSeconds = (int) (durationMillis / 1000);
		final int seconds = durationSeconds % 60;
		final int minutes = (durationSeconds / 60) % 60;
		final int hours = durationSeconds / 3600;
		StringBuilder mRecycle = new StringBuilder();
		Formatter mFormatter = new Formatter(mRecycle, Locale.getDefault());
		// An hours field appears only when it is non-zero, and it is not zero-padded.
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		}
		return mFormatter.format("%02d:%02d", minutes, seconds).toString();
	}

	/**
	 * Date and time of a blocked call for the history rows, e.g. "2024-05-01 13:45".
	 */
	public static String formatTime(long timeMillis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new java.util.Date(timeMillis));
	}

	/**
	 * Reads the stored block method. It returns 0 until setBlockMethod writes the same
	 * "block_method" key.
	 */
	public static int getBlockMethod(Context context) {
		return ((Integer) 
				PreferenceHelper.get(context, "block_method", 0
		)).intValue();
	}

	/**
	 * Looks the number up through the PhoneLookup filter URI and returns the display name of the
	 * first row. It returns null when there is no row or any exception occurs, and the cursor is
	 * closed in every case.
	 */
	public static String lookupDisplayName(Context context, String number) {
		String[] arrayOfString = new String[1];
		arrayOfString[0] = "display_name";
		Cursor cursor = null;
		try {
			Uri mLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			cursor = context.getContentResolver().query(mLookupUri, arrayOfString, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					return cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
				}
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * 从通信录中找到姓名
	 */
	public static String getContactName(Context context, String number) {
		// Tries an exact match on the stored phone number first, then falls back to
		// lookupDisplayName. It returns "" for an empty number, a missing contacts permission or a
		// null cursor. The fallback can make the result null.
		String exactNumber = "";
		if (TextUtils.isEmpty(number)) {
			return "";
		}
		if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
			return "";
		}
		Cursor cursor = null;
		try {
			// The selection is an equality test, so a number stored with different spacing or a
			// country prefix finds no row here.
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { number }, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					exactNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				}
				cursor.close();
				// The fallback runs only after the exact-match cursor is closed, so two cursors
				// are never open at once.
				if (TextUtils.isEmpty(exactNumber)) {
					exactNumber = lookupDisplayName(context, number);
				}
			} else {
				return "";
			}

		} catch (Exception e2) {
			e2.printStackTrace();
		}
		return exactNumber;
	}

	/**
	 * Finds the first contact whose display name equals name exactly and returns its thumbnail
	 * photo URI. It returns null with no permission, no match, no photo or an error.
	 */
	public static String getContactPhotoUri(Context context, String name) {
		Cursor contact = null;
		String imagePath = null;
		if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
			return imagePath;
		}
		try {
			// Matching is on name, not number, so two contacts with the same name return the first
			// one the provider lists.
			String strOrderWhere = ContactsContract.Contacts.DISPLAY_NAME + " = ?";
			contact = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts.PHOTO_THUMBNAIL_URI }, strOrderWhere, new String[] { name }, null);
			if (contact != null) {
				if (contact.moveToFirst()) {
					imagePath = contact.getString(contact.getColumnIndexOrThrow(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
				}
				contact.close();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		return imagePath;
	}

	/**
	 * Minutes since local midnight, for example 13:45 gives 825. It returns 0 if reading the clock
	 * throws.
	 */
	public static int getCurrentMinuteOfDay() {
		try {
			Time nowTime = new Time();
			nowTime.setToNow();
			int curHour = nowTime.hour;
			int curMinute = nowTime.minute;
			return curHour * 60 + curMinute;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

	}
	
	/**
	 * Returns the timestamp in ms of the newest call-log entry whose number equals str exactly. It
	 * returns 0 for an empty number, no permission, no entry or an error.
	 */
	public static long getLastCallDate(Context context, String str) {
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CALL_LOG)) {
			return 0;
		}
		Cursor cursor = null;
		try {
			// The rows are sorted by date descending, so the first row is the most recent call.
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[]{CallLog.Calls.DATE},
					"number=?", new String[]{str},
					"date DESC");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					return cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE));
				}
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * Upper-cased so it compares directly with libphonenumber region codes in isValidCallerNumber.
	 */
	private static String getSimCountry(Context context) {
		String country = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
		if (!TextUtils.isEmpty(country)) {
			country = country.toUpperCase();
		}
		return country;
	}

	/**
	 * The ringer mode the user had, stored by saveUserRingerModel. It defaults to 2 when never
	 * saved.
	 */
	public static int getUserRingerModel(Context context) {
		return ((Integer) 
				PreferenceHelper.get(context, "user_set_ringer_model", 2
		)).intValue();
	}

	/**
	 * Checks the current minute against the stored do-not-disturb window, which defaults to 22:00
	 * to 07:00. Both ends are inclusive.
	 */
	public static boolean isInDoNotDisturbTime(Context context) {
		int startTimeHour = ((Integer) 
				PreferenceHelper.get(context, "d_start_time_hour", 22))
				.intValue();
		int startTimeMinute = ((Integer) PreferenceHelper.get(context, "d_start_time_minute", 0))
				.intValue();
		int entTimeHour = ((Integer) PreferenceHelper.get(context, "d_end_time_hour", 7))
				.intValue();
		int rtTimeMinute = ((Integer) PreferenceHelper.get(context, "d_end_time_minute", 0))
				.intValue();

		// Ends true when the window lies within one day and false when it wraps past midnight; the
		// check below depends on this.
		boolean isAcross = false;
		boolean flag = false;
		int curMinuteofDay = getCurrentMinuteOfDay();
		int startMinuteOfDay = startTimeHour * 60 + startTimeMinute;
		int endMinuteOfDay = entTimeHour * 60 + rtTimeMinute;

		// 跨天
		if (entTimeHour == 0 && rtTimeMinute == 0) {
			isAcross = true;
			endMinuteOfDay = 24 * 60;// 1440
		} else {// 不跨天、与跨天
			// Equal start and end times mean the window covers the whole day.
			if (startTimeHour == entTimeHour && startTimeMinute == rtTimeMinute) {
				return true;
			}

			// The ternary binds loosest, so when the hours differ this is startHour <= endHour.
			// With the default 22 and 7, the test is false, so the window wraps midnight.
			if (startTimeHour == entTimeHour ? startTimeMinute < rtTimeMinute : startTimeHour < entTimeHour
					|| startTimeHour <= entTimeHour) {
				isAcross = true;
			}
		}

		// Same-day case, for example 09:00 to 17:00 is 540 <= cur <= 1020. Wrapped case with the
		// defaults: cur >= 1320 or cur <= 420, so 23:00 (1380) and 06:00 (360) are inside, while
		// noon (720) is not.
		if (isAcross) {
			//不跨天，同天
			flag = startMinuteOfDay <= curMinuteofDay && curMinuteofDay <= endMinuteOfDay;
		} else {
			//不跨天，隔天
			flag = endMinuteOfDay >= curMinuteofDay || curMinuteofDay >= startMinuteOfDay;
		}
		return flag;
	}

	/**
	 * True when the PhoneLookup filter URI returns at least one row for the number. No permission
	 * or any error gives false.
	 */
	public static boolean hasContactForNumber(Context context, String number) {
		Cursor cursor = null;
		if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
			return false;
		}
		try {
			String[] arrayOfString = new String[1];
			arrayOfString[0] = ContactsContract.Data.DISPLAY_NAME;
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			cursor = context.getContentResolver().query(uri, arrayOfString, null, null, null);
			if (cursor != null && !cursor.isClosed() && cursor.getCount() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Exact-match name lookup with no fallback. It returns "" when there is no permission, no row
	 * or an error.
	 */
	public static String findContactName(Context context, String number) {
		Cursor cursor = null;

		if (!PermissionUtils.hasPermission(context, Manifest.permission.READ_CONTACTS)) {
			return "";
		}
		String name = "";
		try {
			String[] arrayOfString = new String[1];
			arrayOfString[0] = ContactsContract.Data.DISPLAY_NAME;
			// Like getContactName's first step, this matches the stored number string exactly.
			String strQueryWhere = ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?";
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					arrayOfString, strQueryWhere, new String[] { number }, null);
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
				name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Data.DISPLAY_NAME));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return name;
	}

	/**
	 * Records the device's current ringer mode so applyRingerModel can restore it later. Call it
	 * before the mode is changed.
	 */
	public static void saveUserRingerModel(Context context) {
		int i = RingerModelHelper.getDeviceRingerModel(context);
		PreferenceHelper.put(context, "user_set_ringer_model", Integer.valueOf(i));
	}

	/**
	 * Writes the key getBlockMethod reads, so the value is stored as an Integer.
	 */
	public static void setBlockMethod(Context context, int method) {
		PreferenceHelper.put(context, "block_method", Integer.valueOf(method));
	}

	/**
	 * Type codes shared by showAddCallLogDialog and showAddNumbersDialog. showAddNumbersDialog
	 * also accepts 0 for the SMS list.
	 */
	private static final int DATA1 = 1;//来自最近通话添加到User Manual Block List
	private static final int DATA2 = 2;//来自最近通话添加到User Excluded List
	private static final int DATA3 = 3;//来自通信录添加到Private List
}
