/*
 * Shows a dialog-style screen after a call was blocked automatically, filled from a block record
 * passed in the launching intent or, if none, a placeholder record stamped with the current time.
 * Close finishes the screen, and share opens a chooser with a bundled image and text. Unblock
 * normalizes the number, deletes the first matching entry from the block lists, may add the number
 * to the unblock list, reports the outcome in a toast, posts a BlockListChangedEvent and finishes.
 * The click handlers share the blockRecord field and the databaseHelper set in onCreate, so they
 * depend on onCreate having run first.
 */
package com.android.blue.block;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.android.blue.database.BlockdPeople;
import com.android.blue.database.BlockdRecord;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;
import com.safedk.android.utils.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import event.BlockListChangedEvent;
import common.PreferenceHelper;
import provider.DatabaseHelperProvider;
import toast.ToastHelper;
import app.util3.BlockDialogUtils;

public class RejectAutoMaticallyWindow extends Activity{

    private static final String logTag = RejectAutoMaticallyWindow.class.getSimpleName();
    private TextView nameTextView;
    private TextView phoneNumberTextView;
    private TextView unblockView;
    private TextView closeView;
    private TextView shareView;
    /**
     * Record shown on screen; the unblock handler overwrites its mNumber with the normalized form,
     * so later reads see digits without plus signs, dashes or whitespace.
     */
    private BlockdRecord blockRecord;
    private Context context;
    private DialerDatabaseHelper databaseHelper = null;
    /**
     * Read from the launching intent; when true the unblock button is hidden, so only close and
     * share remain usable.
     */
    private boolean blockUnknownNum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_block_sucess_tips_dialog);
        context = this;
        Intent intent = getIntent();
        blockUnknownNum = intent.getBooleanExtra("is_block_by_block_unknown_num", false);
        // With no parcelable extra, a fallback record gets the current time and a generic caller
        // name but no number, so the number label keeps its layout text and unblock skips
        // normalization and both matching loops.
        blockRecord = (BlockdRecord) intent.getParcelableExtra("veject_automatically_data");
        if(blockRecord == null) {
            blockRecord = new BlockdRecord();
            blockRecord.mTime = BlockDialogUtils.formatTime(System.currentTimeMillis());
            blockRecord.mName = context.getResources().getString(R.string.incoming_number_contact_name);
        }

        // Helper used by the unblock handler for every block and unblock list read and write.
        databaseHelper = DatabaseHelperProvider.getHelper(this);

        nameTextView = findViewById(R.id.name_tv);
        phoneNumberTextView = findViewById(R.id.phonenumber_tv);
        unblockView = findViewById(R.id.unblock);
        closeView = findViewById(R.id.close);
        shareView = findViewById(R.id.share);
        if (blockUnknownNum){
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            unblockView.setVisibility(View.INVISIBLE);
        } else{
            unblockView.setVisibility(View.VISIBLE);
        }

        if(!TextUtils.isEmpty(blockRecord.mName)) {
            nameTextView.setText(blockRecord.mName);
        }
        if(!TextUtils.isEmpty(blockRecord.mNumber)) {
            // The number is wrapped in parentheses, e.g. 5551234567 is shown as (5551234567).
            phoneNumberTextView.setText("(" + blockRecord.mNumber + ")");
        }
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        unblockView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Strips plus signs, dashes and whitespace, so "+1 555-123 4567" becomes
                // "15551234567". Both the BlockdPeople lookup and the UnBlockdPeople entry below
                // use this normalized number.
                if(!TextUtils.isEmpty(blockRecord.mNumber)){
                    blockRecord.mNumber = blockRecord.mNumber.replaceAll("\\+","")
                            .replaceAll("-","")
                            .replaceAll("\\s","");
                }
                BlockdPeople block = new BlockdPeople();
                block.mNumber = blockRecord.mNumber;
                UnBlockdPeople unBlockPeople = new UnBlockdPeople();
                unBlockPeople.mName = blockRecord.mName;
                unBlockPeople.mNumber = blockRecord.mNumber;
                unBlockPeople.mBlockType = 1;

                // Entries of block types 2 and 0 are merged into one list that is searched for the
                // entry to delete.
                List<BlockdPeople> typeStartUnblockdPeoples = databaseHelper.getDifferentBlockTypeList(2);
                List<BlockdPeople> typeAllUnblockdPeoples = databaseHelper.getDifferentBlockTypeList(0);
                if(typeStartUnblockdPeoples.size() > 0) {
                    typeAllUnblockdPeoples.addAll(typeStartUnblockdPeoples);
                }
                // A match is equality or either number containing the other, so a stored
                // 5551234567 matches the normalized 15551234567. Entries with empty numbers are
                // skipped, and the break means only the first match is removed.
                if(block.mNumber != null && typeAllUnblockdPeoples.size() > 0) {
                    for (BlockdPeople blockdPeople : typeAllUnblockdPeoples) {
                        if(TextUtils.isEmpty(blockdPeople.mNumber)) {
                            continue;
                        }
                        if (TextUtils.equals(block.mNumber, blockdPeople.mNumber)
                                || block.mNumber.contains(blockdPeople.mNumber)
                                || blockdPeople.mNumber.contains(block.mNumber)) {
                            Log.d(logTag, "remove BlockTable blockdPeople.mNumber = " + block.mNumber
                                    + "    block = " + blockdPeople.mNumber);
                            databaseHelper.removeBlockPeople(blockdPeople);
                            break;
                        }
                    }
                }

                // Type 1 entries are compared as prefixes: if the normalized number starts with
                // one, e.g. 1555 for 15551234567, an unblock entry for this number is saved once,
                // at the first matching prefix.
                List<BlockdPeople> typeStartAllBlockdPeoples = databaseHelper.getDifferentBlockTypeList(1);
                if(blockRecord.mNumber != null && typeStartAllBlockdPeoples != null && typeStartAllBlockdPeoples.size() > 0) {
                    Log.d(logTag, "type = 1 ----> " + typeStartAllBlockdPeoples.size());
                    for (BlockdPeople blockdPeople : typeStartAllBlockdPeoples) {
                        String matchNum = blockdPeople.mNumber;
                        Log.d(logTag, "matchNum = " + blockdPeople.mNumber);
                        if(TextUtils.isEmpty(matchNum)) {
                            continue;
                        }
                        boolean isMatch = new String(blockRecord.mNumber).startsWith(matchNum, 0);
                        Log.d(logTag, "isMatch = " + isMatch);
                        if(isMatch) {
                            Log.d(logTag, "add UnBlockTable");
                            databaseHelper.saveUnBlockPeople(unBlockPeople);
                            break;
                        }
                    }
                }

                // When the block_not_in_contacts preference is on, the number is also added to the
                // unblock list unless an equal unblock entry already exists.
                if((Boolean) PreferenceHelper.getValue(context, "block_not_in_contacts", false)
                        && !databaseHelper.isUnBlockPeopleExist(unBlockPeople)) {
                    databaseHelper.saveUnBlockPeople(unBlockPeople);
                }

                //判断是否添加成功
                if(databaseHelper.isBlockdPeopleExist(block)
                        && !databaseHelper.isUnBlockPeopleExist(unBlockPeople)) {
                    // Failure is reported only when a block entry for the number still exists and
                    // no unblock entry covers it; any other state counts as unblocked.
                    ToastHelper.getInstance(context).show(context.getResources().getString(R.string.auto_block_success_dialog_unblock_fail));
                } else {
                    ToastHelper.getInstance(context).show(context.getResources().getString(R.string.auto_block_success_dialog_unblock_success));
                }
                // Notifies EventBus subscribers that the block lists changed, on both the success
                // and the failure path, before the screen closes.
                EventBus.getDefault().post(new BlockListChangedEvent());
                finish();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Resources res = context.getResources();
                    Uri shareUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://"
                            + res.getResourcePackageName(R.drawable.auto_block_dialog_share_img)
                            + '/'
                            + res.getResourceTypeName(R.drawable.auto_block_dialog_share_img)
                            + '/'
                            + res.getResourceEntryName(R.drawable.auto_block_dialog_share_img)
                    );
                    if (shareUri != null) {
                        //分享带图片。
                        intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                        intent.setType("image/*");
                        // The same share text is sent both as sms_body and as EXTRA_TEXT, so apps
                        // that read either key get it.
                        intent.putExtra("sms_body", context.getResources().getString(R.string.block_share_text));
                    } else {
                        //分享文字。
                        intent.setType("text/plain");
                    }
                    intent.putExtra(Intent.EXTRA_TEXT,
                            context.getResources().getString(R.string.block_share_text));
                    // A chooser lets the user pick the target app. Any exception from building or
                    // starting it is printed, and the screen stays open.
                    Intent shareIntent = Intent.createChooser(intent, "Share...");
                    safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context,shareIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts an activity through the given context after logging a fixed debug line, and ignores a
     * null intent. The context passed here is an Activity, so no new-task flag is needed.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
