/*
 * Shows a summary screen after a call: the caller's name, number, location, operator, duration and
 * a direction icon, with buttons to call back, text, block, add as a contact or report the number.
 * Callers launch it through start, which packs a CallResultData into the intent under
 * "incoming_data". onCreate reads that data back, or falls back to an empty instance, registers
 * with the default EventBus and then lets init fill the views from it. Report categories come from
 * a local string array unless a CategoryListResponse on the event bus replaces them. A native ad
 * is loaded unless ads are removed, and onDestroy unregisters from the bus and destroys the ad.
 */
package com.android.blue.callresult;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import com.android.blue.callresult.entity.CallResultData;
import com.android.blue.callresult.entity.ReportTypeData;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.UnBlockdPeople;
import com.safedk.android.utils.Logger;

import report.ReportDialog;
import lookup.CallerIdHelper;

import ads2.NativeAdBase;
import ads2.NativeAdListener;
import ads2.ViewBinder;

import callerid.api.CategoryListResponse;

import app.util3.BlockDialogUtils;
import app.util3.IntentFactory;
import app.util3.UiUtils;

import toast.ToastHelper;

import tracker.CallLogTracker;

import common.Analytics;

import provider.DatabaseHelperProvider;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import app.premium.PremiumPrefs;

public class CallResultActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView callButton, smsButton, blackButton, editButton;
    private TextView operatorText;
    private TextView locationText;
    private TextView durationText;
    private TextView reportButton;
    private TextView nameText;
    private ImageView closeButton;
    private TextView numberText;
    /**
     * Call being summarised; it is never null once onCreate has run, because a missing extra is
     * replaced by an empty instance.
     */
    private CallResultData callData;
    private ImageView headImage;
    private ImageView callStateIcon;
    private DialerDatabaseHelper dbHelper;
    /**
     * Report categories shown by the report dialog: getReportTypes builds them from resources only
     * while this is null, and a CategoryListResponse replaces them at any time.
     */
    private List<ReportTypeData> reportTypes;
    private NativeAdBase nativeAd;
    private LinearLayout adContainer;
    /**
     * Created on the first report tap and reused on later taps.
     */
    private ReportDialog reportDialog;

    /**
     * Adds the call's number to the blocked list and shows a toast for each outcome: an empty
     * number fails at once, and an already blocked number is reported and left unchanged.
     * Otherwise the save result decides between the success and failure toasts.
     */
    private void saveToBlocklist() {
        if (TextUtils.isEmpty(callData.local_number)) {
            ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.save_blocklist_fail_tips));
            return;
        }

        BlockdPeople blockdPeople = new BlockdPeople();
        if (callData != null) {
            blockdPeople.mName = callData.name;
        }
        blockdPeople.mNumber = callData.local_number;
        blockdPeople.mBlockFromCallLog = 1;

        // Mirror entry with the same number and name, used only to find and drop the number from
        // the unblocked list.
        UnBlockdPeople unBlockdPeople = new UnBlockdPeople();
        unBlockdPeople.mNumber = blockdPeople.mNumber;
        unBlockdPeople.mName = blockdPeople.mName;

        // The duplicate check runs before the save so an existing entry is not written a second
        // time.
        if (dbHelper.isBlockdPeopleExist(blockdPeople)) {
            ToastHelper.getInstance(getApplicationContext()).show(getResources().getString(R.string.add_blocklist_alerday_exist_tips));
            return;
        }

        // Once the number is blocked it is removed from the unblocked list, so it sits in one list.
        boolean result = dbHelper.saveBlockdPeople(blockdPeople);
        if (result && dbHelper.isUnBlockPeopleExist(unBlockdPeople)) {
            dbHelper.removeUnBlockdPeople(unBlockdPeople);
        }
        if (result) {
            if (blackButton != null) {
                // The label changes only after a successful save, so a failed save leaves the
                // button as it was.
                blackButton.setText(getString(R.string.block_calllog_item));
            }
            ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.save_blocklist_success_tips));
        } else {
            ToastHelper.getInstance(getApplicationContext()).show(getString(R.string.save_blocklist_fail_tips));
        }
    }

    /**
     * Builds the fallback list once from the call_result_report_type array, giving each entry an
     * id and seq equal to its 1-based position; a three-item array yields ids and seqs 1, 2 and 3.
     * A list that is already set, including one delivered by the event bus, is returned unchanged.
     */
    private List<ReportTypeData> getReportTypes() {
        if (reportTypes == null) {
            reportTypes = new ArrayList<ReportTypeData>();
            String[] stringArray = getResources().getStringArray(R.array.call_result_report_type);
            for (int i = 0; i < stringArray.length; i++) {
                ReportTypeData typeData = new ReportTypeData();
                typeData.id = i + 1;
                typeData.seq = i + 1;
                typeData.name = stringArray[i];
                reportTypes.add(typeData);
            }
        }

        return reportTypes;
    }

    /**
     * Opens a messaging screen with no recipient. It first tries a generic VIEW intent with the
     * mms-sms type. If starting that throws, it launches an explicit activity by package and class
     * name, and a failure there is swallowed.
     */
    private void openMessaging() {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setType("vnd.android-dir/mms-sms");
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.setClassName("com.google.android.apps.messaging", "com.google.android.apps.messaging.ui.ConversationListActivity");
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, intent);
            } catch (Exception e1) {
                e1.toString();
            }
        }
    }

    /**
     * Starts a call intent for the number. If that throws, it falls back to the dialer with an
     * empty tel: URI, so the user still reaches a dial screen.
     */
    private void callNumber() {

        try {
            UiUtils.startActivitySafely(this, IntentFactory.newCallIntent(callData.local_number));
        } catch (Exception e) {
            Intent dialintent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"));
            try {
                safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(this, dialintent);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    private void editContact() {
        try {
            // Pre-fills the insert-contact form with the number when one is known; otherwise it
            // opens an empty insert form.
            UiUtils.startActivitySafely(this, callData != null && !TextUtils.isEmpty(callData.local_number) ? IntentFactory.newInsertContactIntent(callData.local_number) : IntentFactory.newInsertContactIntent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no number there is no recipient, so a messaging screen is opened instead of an SMS
     * compose screen.
     */
    private void sendSms() {

        if (TextUtils.isEmpty(callData.local_number)) {
            openMessaging();
            return;
        }
        try {
            UiUtils.startActivitySafely(this, IntentFactory.newSmsIntent(callData.local_number));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The guard keeps a repeated call from registering twice, which EventBus rejects with an
     * exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Launch point for the screen: the data travels as a parcelable extra under the same key that
     * onCreate reads. CLEAR_TASK together with NEW_TASK starts the screen in a fresh task and lets
     * a context that is not an activity start it. The analytics event is logged only if the start
     * did not throw.
     */
    public static void start(Context context, CallResultData data) {
        try {
            Intent intent = new Intent(context, CallResultActivity.class);
            intent.putExtra("incoming_data", data);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent);
            Analytics.logEvent(context, "start_show_call_result");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of registerEventBus; the check skips unregistering when the activity was never
     * registered.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Binds the views and fills them from callData, so it must run after setContentView and after
     * callData is set. The name comes from a matching contact first, then from callData.name, and
     * otherwise falls back to a private-number label. Only in that last case does it start a
     * category fetch for the number and wire up and show the report button.
     */
    private void init() {
        closeButton = findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        headImage = findViewById(R.id.iv_heard);

        nameText = findViewById(R.id.tv_name);
        locationText = findViewById(R.id.tv_location);
        durationText = findViewById(R.id.tv_duration);
        numberText = findViewById(R.id.tv_number);
        operatorText = findViewById(R.id.tv_operator);

        callButton = findViewById(R.id.tv_call);
        callButton.setOnClickListener(this);
        smsButton = findViewById(R.id.tv_sms);
        smsButton.setOnClickListener(this);
        blackButton = findViewById(R.id.tv_black);
        blackButton.setOnClickListener(this);
        editButton = findViewById(R.id.tv_edit);
        editButton.setOnClickListener(this);
        reportButton = findViewById(R.id.tv_report);

        adContainer = (LinearLayout) findViewById(R.id.fake_call_ad_container);

        callStateIcon = findViewById(R.id.iv_call_state);

        operatorText.setText(callData.operator);

        String match_name = BlockDialogUtils.getContactName(getApplicationContext(), callData.local_number);
        // The photo lookup is keyed by the matched contact name, not by the number, so a call with
        // no contact match gets no photo.
        String uri = BlockDialogUtils.getContactPhotoUri(getApplicationContext(), match_name);

        if (!TextUtils.isEmpty(match_name)) {
            nameText.setText(match_name);
        } else {
            if (!TextUtils.isEmpty(callData.name)) {
                nameText.setText(callData.name);
            } else {
                nameText.setText(getString(R.string.call_result_private_numbber));
                CallerIdHelper.fetchCategoryList(getApplicationContext(), callData.local_number);
                reportButton.setOnClickListener(this);
                reportButton.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(callData.city)) {
            locationText.setText(callData.city);
        }

        // formatDuration turns the stored duration value into the displayed text.
        durationText.setText(BlockDialogUtils.formatDuration(callData.duration));
        if (!TextUtils.isEmpty(callData.local_number)) {
            numberText.setText(callData.local_number);
        }

        // Without a photo URI the layout's default head image stays in place.
        if (!TextUtils.isEmpty(uri)) {
            try {
                Glide.with(CallResultActivity.this).load(uri).placeholder(R.drawable.ic_head).into(headImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Picks the icon from the phone state recorded for the call. OFFHOOK with ringing equal to
        // 0 shows the incoming icon, and any other ringing value shows the outgoing icon. RINGING
        // shows the missed icon, while IDLE and any unknown state share the offhook icon.
        switch (callData.phone_state) {
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (callData.ringing == 0) {
                    callStateIcon.setImageResource(R.drawable.ic_incoming);
                } else {
                    callStateIcon.setImageResource(R.drawable.ic_outgoing);
                }
                break;

            case TelephonyManager.CALL_STATE_RINGING:
                callStateIcon.setImageResource(R.drawable.ic_miss);
                break;

            case TelephonyManager.CALL_STATE_IDLE:
                callStateIcon.setImageResource(R.drawable.ic_call_offhook);
                break;

            default:
                callStateIcon.setImageResource(R.drawable.ic_call_offhook);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps by view id; each action logs its own analytics event before it runs.
        switch (v.getId()) {
            case R.id.iv_close:
                Analytics.logEvent(getApplicationContext(), "call_result_close");
                finish();
                break;

            case R.id.tv_call:
                Analytics.logEvent(getApplicationContext(), "call_result_call");
                callNumber();
                break;

            case R.id.tv_sms:
                Analytics.logEvent(getApplicationContext(), "call_result_message");
                sendSms();
                break;

            case R.id.tv_black:
                Analytics.logEvent(getApplicationContext(), "call_result_block");
                saveToBlocklist();
                break;

            case R.id.tv_edit:
                Analytics.logEvent(getApplicationContext(), "call_result_edit");
                editContact();
                break;

            case R.id.tv_report:
                Analytics.logEvent(getApplicationContext(), "call_result_report");

                if (reportDialog == null) {
                    reportDialog = new ReportDialog();
                }

                // The dialog receives the current report types, which are either the resource list
                // or the list delivered by the event bus.
                reportDialog.show(this, getReportTypes(), callData.local_number);
                break;

            default:
                break;
        }
    }

    /**
     * Order matters here: the layout and callData must be ready before init reads them, and bus
     * registration happens before init runs.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_result_layout);

        Intent intent = getIntent();

        if (intent != null) {
            callData = intent.getParcelableExtra("incoming_data");
        }
        // A missing or unreadable extra leaves an empty CallResultData, so later field reads in
        // init do not hit null.
        if (callData == null) {
            callData = new CallResultData();
        }

        dbHelper = DatabaseHelperProvider.getHelper(getApplicationContext());

        registerEventBus();
        init();

        // Ad setup is skipped when ads are removed; the binder maps each part of the ad onto a
        // view id in the native ad layout.
        if (!PremiumPrefs.isAdsRemoved(this)) {
            nativeAd = NativeAdBase.create(this, "YOUR_AD_UNIT_ID");
            nativeAd.setViewBinder(new ViewBinder.Builder().setLayoutId(R.layout.fake_call_new_native_ad)
                    .setMediaViewId(R.id.splash_ad_main_image)
                    .setIconId(R.id.iv_ad_icon)
                    .setHeadlineId(R.id.splash_ad_title)
                    .setBodyId(R.id.splash_ad_text)
                    .setCallToActionId(R.id.splash_ad_click_action).setFlags(R.id.splash_ad_choice)
                    .build());
            nativeAd.setListener(new NativeAdListener() {
                @Override
                public void onAdLoaded() {
                    // Ads-removed is checked again when the ad loads, since it may have changed
                    // while loading; only then is the container made visible.
                    if (!PremiumPrefs.isAdsRemoved(getApplicationContext())) {
                        nativeAd.showIn(adContainer);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            nativeAd.logOnMainThread("CI_N_CallResult");
        }

        Analytics.logEvent(getApplicationContext(), "show_call_result");
        CallLogTracker.track(getApplicationContext(), callData.local_number);
    }

    /**
     * Unregisters before teardown so no bus event reaches a finished screen, and releases the ad
     * only if one was created.
     */
    @Override
    protected void onDestroy() {
        unregisterEventBus();
        if (nativeAd != null) {
            nativeAd.destroyAd();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. A null response keeps the current list; otherwise its types
     * replace the list, including one already built from resources.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetReportTypeResponse(CategoryListResponse response) {
        if (response == null) {
            return;
        }
        reportTypes = response.getReportTypes();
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
     * Writes a debug log line, then starts the activity from the given context; a null intent is
     * ignored rather than passed on.
     */
    public static void safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        context.startActivity(intent);
    }
}
