package com.android.blue.block;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import common.Analytics;
import common.PreferenceHelper;
import permission.PermissionUtils;

/**
 * Shown by the blocking service when a call is rejected by a rule other than the block list and
 * the auto-reply is on: sends the reply chosen in BlockModeActivity (pref_default_msg_selected) to
 * the caller (extra phonenumber) and says so.
 */
public class RejectAutoAndSendMsgWindow extends Activity {
    private static final String TAG = "RejectAutoAndSendMsg";

    /** The same texts, by index, that BlockModeActivity shows for the choice. */
    static String getReplyMessage(Activity activity, int select) {
        switch (select) {
            case 1:
                return activity.getString(R.string.block_mode_block_not_in_blacklist_tips);
            case 2:
                return activity.getString(R.string.block_mode_block_msg_2);
            case 3:
                return activity.getString(R.string.block_mode_block_msg_3);
            default:
                return activity.getString(R.string.block_mode_block_msg_1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reject_auto_send_msg_layout);
        String number = getIntent().getStringExtra("phonenumber");
        String message = getReplyMessage(this,
                (int) PreferenceHelper.get(this, "pref_default_msg_selected", 0));
        ((TextView) findViewById(R.id.reject_number)).setText(number);
        ((TextView) findViewById(R.id.reject_message)).setText(message);
        findViewById(R.id.reject_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null && !TextUtils.isEmpty(number)
                && PermissionUtils.hasPermission(this, Manifest.permission.SEND_SMS)) {
            try {
                SmsManager.getDefault().sendTextMessage(number, null, message, null, null);
                Analytics.logEvent(this, "block_auto_reply_sent");
            } catch (Exception e) {
                Log.w(TAG, "sendTextMessage: " + e);
            }
        }
    }
}
