/*
 * Watches the phone's call-state broadcasts and, for each ringing call, decides whether to block
 * it, mute it or let it ring, using the block, unblock and private lists in DialerDatabaseHelper
 * together with many preference flags. PhoneStateReceiver drives a small per-call state machine
 * kept in the service's fields. RINGING picks block, mute or allow; OFFHOOK marks the call
 * answered; IDLE writes blocked-call records, auto-blocks numbers that rang only briefly, opens
 * the call result screen and resets the per-call flags. A ServiceHandler on its own HandlerThread
 * runs the repeating jobs. Caller ID responses arrive on the main thread through EventBus and fill
 * callResultData, which the next IDLE uses.
 */
package com.android.blue.service;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.premium.PremiumPrefs;

import caller.id.phone.number.block.R;

import com.android.blue.DialtactsActivity;
import com.android.blue.RecommendACRActivity;
import com.android.blue.block.RejectAutoAndSendMsgWindow;
import com.android.blue.callresult.CallResultActivity;
import com.android.blue.callresult.entity.CallResultData;
import com.android.blue.commons.theme.ThemeReceiver;
import com.android.blue.commons.util.AlarmReceiver;
import com.android.blue.database.BlockdPeople;
import com.android.blue.database.BlockdRecord;
import com.android.blue.database.DialerDatabaseHelper;
import com.android.blue.database.PrivatePeople;
import com.android.blue.database.UnBlockdPeople;
import com.safedk.android.utils.Logger;

import app.util3.AppUtils;
import app.util3.BlockDialogUtils;
import app.util3.NotificationHelper;
import app.util3.TelecomUtil;

import callerid.api.CallerIdInfoResponse;

import java.util.List;

import common.Analytics;
import common.CallBlocker;
import common.PreferenceHelper;

import permission.PermissionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.BlockListChangedEvent;

import org.greenrobot.eventbus.ThreadMode;

import provider.DatabaseHelperProvider;

import lookup.CallerIdHelper;

import remoteconfig.RemoteConfigManager;

import phone.PhoneNumberMatcher;

import compat.PendingIntentFlags;

public class InterceptBlockPhoneService extends Service {
    /**
     * Bound to the background looper created in onCreate; it must exist before scheduleTask runs,
     * because that method reads it without a null check.
     */
    private ServiceHandler handler;
    private Looper looper;
    private Context context;
    private AlarmReceiver alarmReceiver;
    private ThemeReceiver themeReceiver;
    private DialerDatabaseHelper databaseHelper = null;
    /**
     * Stays true until a call goes off-hook. IDLE only treats a short ring as "rang once" while it
     * is still true, so a call that was answered is never auto-blocked.
     */
    private boolean canRingOnce = true;
    /**
     * Set when a call that was not blocked starts ringing; zero means no ring is being timed. It
     * is cleared again at IDLE.
     */
    private long ringStartTime = 0;
    private long ringEndTime = 0;
    private boolean inCall = false;
    /**
     * Set when RINGING blocks a call and consumed by the next IDLE, which writes the BlockdRecord.
     * Being static, it is shared by every instance of the service in the process.
     */
    private static boolean recordBlockedCall = false;
    /**
     * Written only by isNumberBlocked; the delayed record writer started at IDLE reads this field,
     * not the IDLE broadcast's extra.
     */
    private String incomingNumber = "";
    /**
     * Set by OFFHOOK and by any ring that isNumberBlocked lets through; at IDLE it makes
     * showRecommendDialog run.
     */
    private boolean hasPendingCall = false;
    /**
     * Marks a call that was blocked or muted, so that IDLE calls applyRingerModel after the
     * saveUserRingerModel made before blocking.
     */
    private boolean callBlocked = false;
    /**
     * Tracks whether the disturb notification is posted, so each check creates or cancels it only
     * when the do-not-disturb state changes.
     */
    private boolean notificationShown = false;
    /**
     * onCreate sets it false, so the first IDLE after start is not logged; every IDLE sets it
     * true, so later ones are.
     */
    private boolean callStateIdle = true;
    private PhoneStateReceiver phoneStateReceiver;
    /**
     * Makes showCallerId run at most once per call, from whichever comes first of RINGING or
     * OFFHOOK.
     */
    private boolean numberSaved = false;
    /**
     * Whether IDLE should open CallResultActivity; any block or do-not-disturb decision clears it.
     */
    private boolean callResultPending = false;
    /**
     * Filled by onGetCallerIdResponse; if it is still null at IDLE, a default CallResultData is
     * used instead. IDLE clears it after launching the screen.
     */
    private CallResultData callResultData;
    private boolean callAnswered = false;
    /**
     * -1 when unset; set to 0 when an allowed call rings. It is copied into
     * callResultData.ringing.
     */
    private int ringingState = -1;
    /**
     * 0 after reset, 1 once an allowed call has rung, 2 once the call went off-hook; copied into
     * callResultData.phone_state.
     */
    private int phoneState = 0;
    /**
     * Time of the first OFFHOOK of the call; zero makes the reported duration 0.
     */
    private long callStartTime = 0;
    private String localNumber = "";
    private int reserved = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        context = getApplicationContext();
        callStateIdle = false;
        numberSaved = false;
        callResultPending = false;
        databaseHelper = DatabaseHelperProvider.getHelper(context);
        // Stores the user's ringer settings before any call is handled, so applyRingerModel has
        // something to restore even for the first blocked call.
        BlockDialogUtils.saveUserRingerModel(context);

        // Handler messages and the delayed record writer run on this background-priority thread,
        // not on the main thread.
        HandlerThread thread = new HandlerThread("handler_thread", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();
        looper = thread.getLooper();
        handler = new ServiceHandler(looper);
        // A zero delay runs the first remote-config fetch at once; the handler then requeues it
        // every hour.
        scheduleTask(0);

        registerPhoneStateReceiver();
        registerAlarmReceiver();
        registerThemeReceiver();
        registerEventBus();

        // The token fetch is queued once per creation of the service and does not repeat.
        handler.sendEmptyMessage(ServiceHandler.CALLER_ID);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        unregisterPhoneStateReceiver();
        unregisterAlarmReceiver();
        unregisterThemeReceiver();

        if (handler != null) {
            // Drops queued jobs, including a pending blocked-record write, so nothing runs after
            // the receivers are gone.
            handler.removeCallbacksAndMessages(null);
        }

        if (looper != null) {
            // quitSafely finishes messages that are already due and then ends the handler thread.
            looper.quitSafely();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A service launched with startForegroundService must call startForeground soon after it
        // starts; startForegroundNotification does that on Android 8 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        AppUtils.onServiceStart(context);
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent may be null; this method never reads it.
        return START_STICKY;
    }

    private void registerPhoneStateReceiver() {
        // The null check makes a second registration a no-op. Unregistering sets the field back to
        // null so the receiver can be registered again later.
        if (phoneStateReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            phoneStateReceiver = new PhoneStateReceiver();
            context.registerReceiver(phoneStateReceiver, filter);
        }
    }

    private void unregisterPhoneStateReceiver() {
        if (phoneStateReceiver != null) {
            context.unregisterReceiver(phoneStateReceiver);
        }
        phoneStateReceiver = null;
    }

    private void registerAlarmReceiver() {
        if (alarmReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("caller.id.phone.number.block.receiver.ALARM_SERVICE_WAKE_UP");
            filter.addAction("caller.id.phone.number.block.receiver.ALARM_OPEN_NOT_DISTURB");
            filter.addAction("caller.id.phone.number.block.receiver.ALARM_CANCEL_NOT_DISTURB");
            filter.addAction("com.android.blue.action.FAKE_CALL_ALARM_ACTION");
            alarmReceiver = new AlarmReceiver();
            // From Android 13 on a receiver of the app's own (non-system) actions must say it is
            // not exported; the alarms are sent by this app's PendingIntents.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(alarmReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(alarmReceiver, filter);
            }
        }
    }

    private void unregisterAlarmReceiver() {
        if (alarmReceiver != null) {
            context.unregisterReceiver(alarmReceiver);
        }
        alarmReceiver = null;
    }

    private void registerThemeReceiver() {
        if (themeReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            // Package broadcasts carry a package: data URI, and a filter with actions but no data
            // scheme would not match them.
            filter.addDataScheme("package");
            themeReceiver = new ThemeReceiver();
            context.registerReceiver(themeReceiver, filter);
        }
    }

    private void unregisterThemeReceiver() {
        if (themeReceiver != null) {
            context.unregisterReceiver(themeReceiver);
        }
        themeReceiver = null;
    }

    private void registerEventBus() {
        // Registering the same subscriber twice throws in EventBus, hence the isRegistered guard;
        // onGetCallerIdResponse is the subscriber method it finds.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private final class ServiceHandler extends Handler {
        /**
         * Message codes for the handler; scheduleTask and scheduleNotificationCheck each keep at
         * most one message of their own code queued.
         */
        private final static int RETRIEVE_RING_ONCE_TASK = 1;
        private final static int DISTURB_NOTIFICATION = 2;
        private final static int CALLER_ID = 4;

        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            int what = message.what;
            switch (what) {
                case RETRIEVE_RING_ONCE_TASK:
                    // After the fetch the task requeues itself with a delay of 1 × 60 × 60 × 1000
                    // = 3,600,000 ms, one hour.
                    RemoteConfigManager.getInstance().fetchConfig2();

                    scheduleTask(1 * 60 * 60 * 1000);
                    break;
                case DISTURB_NOTIFICATION:
                    // The check requeues itself first, every 60,000 ms, so it keeps running
                    // whatever the branch below does.
                    scheduleNotificationCheck(1 * 60 * 1000);
                    boolean isDisturb = BlockDialogUtils.isInDoNotDisturbTime(context);
                    NotificationHelper helper = new NotificationHelper(context);
                    if (isDisturb) {
                        // Show disturb-notification
                        if (!notificationShown) {
                            helper.createDisturbNotification();
                            notificationShown = true;
                        }
                    } else {
                        // Remove disturb-notification
                        if (notificationShown) {
                            // The id passed to cancel must be the id the disturb notification was
                            // posted under.
                            helper.getNotificationManager()
                                    .cancel(3);
                            notificationShown = false;
                        }

                    }
                    break;
                case CALLER_ID:
                    CallerIdHelper.fetchToken(context);
                    break;
            }
        }
    }

    private void scheduleTask(long interval) {
        // The hasMessages guard stops repeated calls from stacking, so onCreate and the handler
        // can both call this without doubling the schedule.
        if (!handler.hasMessages(ServiceHandler.RETRIEVE_RING_ONCE_TASK)) {
            handler.sendEmptyMessageDelayed(ServiceHandler.RETRIEVE_RING_ONCE_TASK, interval);
        }
    }

    private void scheduleNotificationCheck(long interval) {
        if (!handler.hasMessages(ServiceHandler.DISTURB_NOTIFICATION)) {
            handler.sendEmptyMessageDelayed(ServiceHandler.DISTURB_NOTIFICATION, interval);
        }
    }

    /**
     * Registered without a Handler, so onReceive runs on the main thread, as does the EventBus
     * subscriber. The per-call fields are shared between these two without locking; only the
     * delayed record writer runs on the handler thread.
     */
    class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // This local variable shadows the field of the same name. The field changes only
            // inside isNumberBlocked, which the RINGING branch calls.
            String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState)) {
                if (callStateIdle) {
                    Analytics.logEvent(context, "call_state_idle");
                }
                callStateIdle = true;

                // Ring-once check: ringStartTime must be set, the call must not have gone
                // off-hook, and the preference must be on. For example, a ring at t followed by
                // IDLE at t+1800 gives ringTime 1800, which lies strictly between 100 and 2500. If
                // the number in this broadcast is not empty and belongs to no contact, it is saved
                // as blocked. A 3000 ms ring is left alone.
                if (ringStartTime != 0 && canRingOnce && (Boolean) PreferenceHelper.get(context, "block_rings_only_once_num", false)) {
                    ringEndTime = System.currentTimeMillis();
                    long ringTime = ringEndTime - ringStartTime;
                    Log.d("InterceptBlock", "ringTime = " + ringTime);
                    boolean isContact = BlockDialogUtils.hasContactForNumber(context, incomingNumber);
                    if (100 < ringTime && ringTime < 2500 && !isContact && !TextUtils.isEmpty(incomingNumber)) {
                        Log.d("InterceptBlock", "The number phone rings only once");
                        BlockdPeople blockdPeople = new BlockdPeople();
                        blockdPeople.mNumber = incomingNumber;
                        // Type 2 is one of the lists isNumberBlocked loads with
                        // getDifferentBlockTypeList(2) and matches with PhoneNumberMatcher, so
                        // this number is blocked on its next call.
                        blockdPeople.mBlockType = 2;
                        // The existence check keeps duplicates out; the change event is posted
                        // only when a row is actually inserted.
                        if (!databaseHelper.isBlockdPeopleExist(blockdPeople)) {
                            databaseHelper.saveBlockdPeople(blockdPeople);
                            EventBus.getDefault().post(new BlockListChangedEvent());
                        }
                    }

                    ringStartTime = 0;
                    ringEndTime = 0;
                } else {
                    // Any other IDLE re-arms ring-once detection and clears the timing for the
                    // next call.
                    canRingOnce = true;
                    ringStartTime = 0;
                    ringEndTime = 0;
                }

                if (recordBlockedCall) {
                    // Clearing the static flag first means one blocked call produces one record.
                    recordBlockedCall = false;
                    if (handler != null) {
                        // The record is built 500 ms later on the handler thread; its call log
                        // lookup also runs there.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Context serviceContext = InterceptBlockPhoneService.this.context;
                                BlockdRecord blockdRecord = new BlockdRecord();
                                // Reads the field set by isNumberBlocked during RINGING. If that
                                // number is empty, the placeholder contact-name string is stored
                                // as the number.
                                blockdRecord.mNumber = InterceptBlockPhoneService.this.incomingNumber;
                                if (TextUtils.isEmpty(blockdRecord.mNumber)) {
                                    blockdRecord.mNumber = serviceContext.getResources().getString(
                                            R.string.incoming_number_contact_name);
                                }
                                String contactName = BlockDialogUtils.getContactName(serviceContext,
                                        InterceptBlockPhoneService.this.incomingNumber);
                                blockdRecord.mName = TextUtils.isEmpty(contactName) ?
                                        serviceContext.getResources().getString(
                                                R.string.incoming_number_contact_name) : contactName;
                                blockdRecord.mTime = BlockDialogUtils.formatTime(System.currentTimeMillis());
                                // 获取通话记录
                                if(PermissionUtils.hasPermission(serviceContext, Manifest.permission.READ_CALL_LOG)) {
                                    Uri callLogUri = TelecomUtil.getCallLogUri(serviceContext);
                                    // With CallLog.Calls.DEFAULT_SORT_ORDER, newest first, the
                                    // first row gives the latest call log entry's _ID.
                                    Cursor cursor = serviceContext.getContentResolver().query(callLogUri, null, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
                                    if (cursor == null || cursor.isClosed()) {
                                        // A null or closed cursor makes the whole record be
                                        // dropped, not saved.
                                        return;
                                    }
                                    if (cursor.moveToFirst()) {
                                        blockdRecord.mCallLogID = cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls._ID));
                                    }
                                    cursor.close();
                                }
                                // Without READ_CALL_LOG the record is still saved, just without a
                                // call log id.
                                databaseHelper.saveBlockedRecord(blockdRecord);
                            }
                        }, 500);

                    }
                }

                if (hasPendingCall) {
                    showRecommendDialog();
                }

                // Uses the caller ID data from the server if it arrived, otherwise an empty
                // default. For example, a call answered at t that ends at t+65000 reports a
                // duration of 65000; a call that only rang has callStartTime 0 and reports 0.
                if (callResultPending) {
                    if (callResultData == null) {
                        callResultData = new CallResultData();
                        Analytics.logEvent(InterceptBlockPhoneService.this.context, "call_result_use_default_data");
                    } else {
                        Analytics.logEvent(InterceptBlockPhoneService.this.context, "call_result_use_server_data");
                    }
                    callResultData.local_number = localNumber;
                    callResultData.phone_state = InterceptBlockPhoneService.this.phoneState;
                    callResultData.ringing = InterceptBlockPhoneService.this.ringingState;
                    if (callStartTime > 0) {
                        callResultData.duration = System.currentTimeMillis() - callStartTime;
                    } else {
                        callResultData.duration = 0;
                    }
                    CallResultActivity.start(context, callResultData);

                    // Cleared after launching so the next call cannot reuse this number, start
                    // time or server data.
                    localNumber = "";
                    callStartTime = 0;
                    callResultData = null;
                }

                if (callBlocked) {
                    BlockDialogUtils.applyRingerModel(InterceptBlockPhoneService.this.context);
                }
                // Resets every per-call flag so the next call starts fresh; ringStartTime and
                // canRingOnce were already handled above.
                inCall = false;
                hasPendingCall = false;
                callBlocked = false;
                numberSaved = false;
                callResultPending = false;
                callAnswered = false;
                ringingState = -1;
                InterceptBlockPhoneService.this.phoneState = 0;
            } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                Analytics.logEvent(InterceptBlockPhoneService.this.context, "call_state_offhook");
                // Shows caller ID here when RINGING did not, for example when the ringing
                // broadcast had no number.
                if (!numberSaved && !TextUtils.isEmpty(incomingNumber)) {
                    numberSaved = true;
                    localNumber = incomingNumber;
                    CallerIdHelper.showCallerId(context, localNumber);
                }
                if (!callResultPending) {
                    callResultPending = true;
                }

                // Only the first OFFHOOK of a call records the start time and sets phone_state to
                // 2.
                if (!callAnswered && callResultPending) {
                    callAnswered = true;
                    InterceptBlockPhoneService.this.phoneState = 2;
                    callStartTime = System.currentTimeMillis();
                }
                // Going off-hook disarms ring-once detection for this call.
                canRingOnce = false;
                // While this is true, isNumberBlocked lets any further ringing call through unless
                // block_during_calls is on.
                inCall = true;
                hasPendingCall = true;
            } else if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                Analytics.logEvent(InterceptBlockPhoneService.this.context, "call_state_ringing");
                // Besides deciding, isNumberBlocked copies the number into the field that the IDLE
                // record writer reads.
                boolean shouldBlockCall = isNumberBlocked(incomingNumber);
                if (shouldBlockCall) {
                    // Blocked calls get no call result screen at IDLE.
                    callResultPending = false;
                    recordBlockedCall = true;
                    // Only mNumber of this record is used below, by the block notification; the
                    // stored record is built again at IDLE.
                    BlockdRecord blockdRecord = new BlockdRecord();
                    blockdRecord.mNumber = incomingNumber;
                    String contactName = BlockDialogUtils.getContactName(InterceptBlockPhoneService.this.context, incomingNumber);
                    blockdRecord.mName = TextUtils.isEmpty(contactName) ?
                            InterceptBlockPhoneService.this.context.getResources().getString(
                                    R.string.incoming_number_contact_name) : contactName;
                    blockdRecord.mTime = BlockDialogUtils.formatTime(System.currentTimeMillis());

                    BlockDialogUtils.saveUserRingerModel(InterceptBlockPhoneService.this.context);
                    boolean isSendMsgNotInBlacklist = (boolean) PreferenceHelper.get(InterceptBlockPhoneService.this.context, "is_send_msg_not_in_blacklist", false);
                    boolean isNumberInBlockList = isNumberInBlockList(incomingNumber);
                    int blockMode = BlockDialogUtils.getBlockMethod(InterceptBlockPhoneService.this.context);
                    // When the send-message option is on and the number is blocked by a general
                    // rule, not by an explicit list entry, the call is always blocked, whatever
                    // the block method is. RejectAutoAndSendMsgWindow is opened only if a number
                    // is known and block notifications are on.
                    if (isSendMsgNotInBlacklist && !isNumberInBlockList) {
                        if ((boolean) PreferenceHelper.get(InterceptBlockPhoneService.this.context, "open_block_notification", true)) {
                            if(!TextUtils.isEmpty(incomingNumber)) {
                                try {
                                    Intent intent1 = new Intent();
                                    intent1.setClass(InterceptBlockPhoneService.this.context, RejectAutoAndSendMsgWindow.class);
                                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent1.putExtra("phonenumber", incomingNumber);
                                    startActivitySafe(InterceptBlockPhoneService.this.context, intent1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        callBlocked = true;
                        CallBlocker.blockCall(InterceptBlockPhoneService.this.context);
                    } else {
                        NotificationManager notificationManager =
                                (NotificationManager) InterceptBlockPhoneService.this.context.getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                        // Muting needs notification policy access; fall back to blocking without it
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                && !notificationManager.isNotificationPolicyAccessGranted()
                                && blockMode == 1) {
                            blockMode = 0;
                        }

                        // Mode 0 hands the call to CallBlocker.blockCall and mode 1 to
                        // CallBlocker.muteCall; any other value takes neither branch and leaves
                        // callBlocked false.
                        if (blockMode == 0) {
                            callBlocked = true;
                            CallBlocker.blockCall(InterceptBlockPhoneService.this.context);
                        } else if (blockMode == 1) {
                            if ((boolean) PreferenceHelper.get(InterceptBlockPhoneService.this.context, "open_block_notification", true)) { // Show Notification
                                NotificationHelper helper = new NotificationHelper(context);
                                helper.showBlockNotification(blockdRecord.mNumber);
                            }
                            callBlocked = true;
                            CallBlocker.muteCall(InterceptBlockPhoneService.this.context);
                        }
                    }
                    Analytics.logEvent(InterceptBlockPhoneService.this.context, "call_blocked");
                } else {
                    // Not Blocked
                    ringStartTime = System.currentTimeMillis();
                    // A false result means do-not-disturb applies to this call.
                    if (!isCallAllowed(incomingNumber)) {
                        callResultPending = false;
                        ringStartTime = 0;
                        //the interrupt time is coming
                        BlockDialogUtils.saveUserRingerModel(InterceptBlockPhoneService.this.context);
                        // The mode defaults to 2, which blocks; mode 1 mutes, but falls back to 2
                        // on Android 7 and later without notification policy access, as the block
                        // mode does above.
                        int interruptMode = (int) PreferenceHelper.get(InterceptBlockPhoneService.this.context, "do_not_disturb_mode", 2);
                        NotificationManager notificationManager =
                                (NotificationManager) InterceptBlockPhoneService.this.context.getSystemService(
                                        Context.NOTIFICATION_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                && !notificationManager.isNotificationPolicyAccessGranted()
                                && interruptMode == 1) {
                            interruptMode = 2;
                        }
                        if (interruptMode == 1) {
                            callBlocked = true;
                            CallBlocker.muteCall(InterceptBlockPhoneService.this.context);
                        } else if (interruptMode == 2) {
                            callBlocked = true;
                            CallBlocker.blockCall(InterceptBlockPhoneService.this.context);
                        }

                    } else {
                        // The call is allowed to ring: show caller ID once and mark the call
                        // result screen as pending, with ringing 0 and phone_state 1.
                        if (!numberSaved && !TextUtils.isEmpty(incomingNumber)) {
                            numberSaved = true;
                            localNumber = incomingNumber;
                            CallerIdHelper.showCallerId(context, localNumber);
                        }
                        if (!callResultPending) {
                            callResultPending = true;
                            ringingState = 0;
                            InterceptBlockPhoneService.this.phoneState = 1;
                        }
                    }
                    // Set for every call that isNumberBlocked let through, including ones then
                    // handled by do-not-disturb.
                    hasPendingCall = true;
                }
                // Each ring re-arms ring-once detection for the IDLE that follows.
                canRingOnce = true;
            }
        }
    }

    /**
     * Checks run in this order: the in-call setting, the empty-number setting, the unblock list,
     * block_mode 4, block_mode 5, the international setting, the type 1 prefix list, the type 0
     * exact list and the type 2 list. The first rule that decides wins, so an unblock-list match
     * overrides every later rule. The number is stored in the incomingNumber field before any
     * check, even on an early return.
     */
    private boolean isNumberBlocked(String number) {
        incomingNumber = number;

        if (inCall && !(Boolean) PreferenceHelper.get(context, "block_during_calls", false))
            return false;

        // Without a number, only the "block unknown numbers" setting decides
        if (TextUtils.isEmpty(number)) {
            Analytics.logEvent(context, "get_number_failed");
            return (boolean) PreferenceHelper.get(context, "block_unknown_num", false);
        } else {
            Analytics.logEvent(context, "get_number_success");
        }

        if (databaseHelper == null)
            databaseHelper = DatabaseHelperProvider.getHelper(context);

        // All four lists are read before any check, even when an early rule returns.
        List<BlockdPeople> phoneNumberTypeList = databaseHelper.getDifferentBlockTypeList(1);
        List<BlockdPeople> phoneNumberSpecificList = databaseHelper.getDifferentBlockTypeList(0);
        List<UnBlockdPeople> unBlockdPeoples = databaseHelper.getUnBlockPeopleList();
        List<BlockdPeople> blockPeopleBlockContact = databaseHelper.getDifferentBlockTypeList(2);
        // An unblock-list match returns false before any block mode or list is consulted.
        if (unBlockdPeoples != null && unBlockdPeoples.size() > 0) {
            for (UnBlockdPeople unBlockdPeople : unBlockdPeoples) {
                if (TextUtils.isEmpty(unBlockdPeople.mNumber))
                    continue;
                Log.d("InterceptBlock", "unblockPeople : " + unBlockdPeople.toString());
                if (PhoneNumberMatcher.matches(number, unBlockdPeople.mNumber))
                    return false;
            }
        }

        // block_mode defaults to 3; 4 blocks every caller with a number, and 5 blocks every number
        // that has no contact.
        if ((int) PreferenceHelper.get(context, "block_mode", 3) == 4) {
            return true;
        }
        if ((int) PreferenceHelper.get(context, "block_mode", 3) == 5) {
            if (!BlockDialogUtils.hasContactForNumber(context, number)) {
                return true;
            }
        }

        // Blocks when the preference is on and BlockDialogUtils.isValidCallerNumber returns true
        // for the number.
        if ((boolean) PreferenceHelper.get(context, "block_international_number", false) &&
                BlockDialogUtils.isValidCallerNumber(context, number)) {
            return true;
        }

        Log.d("InterceptBlock", "phoneNumberTypeList : " + phoneNumberTypeList.size() + "  phoneNumberSpecificList ： " + phoneNumberSpecificList.size());
        if (phoneNumberTypeList.size() > 0) {
            for (BlockdPeople blockdPeople : phoneNumberTypeList) {
                String where = blockdPeople.mNumber;
                if (TextUtils.isEmpty(where)) {
                    continue;
                }
                // The incoming number is stripped of "+", "-" and whitespace and then compared as
                // a prefix. For example, "+1 555-0100" becomes "15550100", which starts with a
                // stored "1555".
                boolean isBlock = new String(number.replaceAll("\\+", "").replaceAll("-", "").replaceAll("\\s", "")).startsWith(where, 0);
                if (isBlock) {
                    return isBlock;
                }
            }
        }

        if (phoneNumberSpecificList.size() > 0) {
            for (BlockdPeople blockdPeople : phoneNumberSpecificList) {
                if (TextUtils.isEmpty(blockdPeople.mNumber))
                    continue;
                // Type 0 and type 2 entries are compared whole through PhoneNumberMatcher, not as
                // prefixes.
                boolean isBlock = PhoneNumberMatcher.matches(number, blockdPeople.mNumber);
                if (isBlock) {
                    return true;
                }
            }
        }
        if (blockPeopleBlockContact != null && blockPeopleBlockContact.size() > 0) {
            for (BlockdPeople blockdPeople : blockPeopleBlockContact) {
                if (TextUtils.isEmpty(blockdPeople.mNumber))
                    continue;
                boolean isBlock = PhoneNumberMatcher.matches(number, blockdPeople.mNumber);
                if (isBlock) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when the call may ring normally, false when do-not-disturb should handle it. A
     * call with no number is always allowed.
     */
    private boolean isCallAllowed(String number) {
        if (TextUtils.isEmpty(number)) {
            return true;
        }
        if (!(boolean) PreferenceHelper.get(context, "is_open_do_not_disturb", false)
                && !(boolean) PreferenceHelper.get(context, "is_open_manual_not_disturb_switch", false)) {
            return true;
        }

        // With only the scheduled switch on, calls outside the do-not-disturb window are allowed.
        // The manual switch makes the rules below apply at any time.
        if (!(boolean) PreferenceHelper.get(context, "is_open_manual_not_disturb_switch", false)
                && !BlockDialogUtils.isInDoNotDisturbTime(context)) {
            return true;
        }

        // Contacts, then the private list, then a repeated call are the three exceptions that let
        // a caller through during do-not-disturb.
        if ((boolean) PreferenceHelper.get(context, "do_not_disturb_allow_contacts", false)) {
            if (BlockDialogUtils.hasContactForNumber(context, number)) {
                return true;
            }
        }

        if ((boolean) PreferenceHelper.get(context, "do_not_disturb_allow_private_list", false)) {
            List<PrivatePeople> privatePeoples = databaseHelper.getPrivatePeopleList();
            if (privatePeoples != null && privatePeoples.size() > 0) {
                Log.d("InterceptBlock", "privatePeopleList.size : " + privatePeoples.size());
                for (PrivatePeople privatePeople : privatePeoples) {
                    if (TextUtils.isEmpty(privatePeople.mNumber))
                        continue;
                    boolean isInList = PhoneNumberMatcher.matches(number, privatePeople.mNumber);
                    if (isInList) {
                        Log.d("InterceptBlock", "in private list");
                        return true;
                    }
                }
            }
        }

        if (isRingTwiceAllowed(number)) {
            Log.d("InterceptBlock", "because : < 3 minute");
            return true;
        }
        return false;
    }

    /**
     * For example, if set_allow_ring_twice_time is T0 and the number's last call was at T0+10 min,
     * a call at T0+12 min gives 120,000 ms. That is within 3 × 60 × 1000 = 180,000 ms and after
     * T0, so the call is allowed.
     */
    private boolean isRingTwiceAllowed(String number) {
        if (!(boolean) PreferenceHelper.get(context, "is_allow_ring_twice", false)) {
            return false;
        }

        long callTimeStamp = BlockDialogUtils.getLastCallDate(context, number);
        // When the preference is absent, its default is the current time, so the second condition
        // holds only for a last-call time later than now.
        long disturbBeginTimeStamp = (long) PreferenceHelper.get(context, "set_allow_ring_twice_time", System.currentTimeMillis());
        long durationTime = System.currentTimeMillis() - callTimeStamp;

        Log.d("InterceptBlock", "durationTime = " + durationTime + " --> " + (callTimeStamp - disturbBeginTimeStamp));
        if (durationTime <= 3 * 60 * 1000 && callTimeStamp > disturbBeginTimeStamp) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether the number itself is on a block list, either as a stored entry or under a
     * type 1 prefix, as opposed to being blocked by a general rule. RINGING uses it to choose the
     * send-message path.
     */
    private boolean isNumberInBlockList(String number) {
        boolean isBlock = false;
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        if (databaseHelper == null)
            databaseHelper = DatabaseHelperProvider.getHelper(context);

        BlockdPeople blockdPeople = new BlockdPeople();
        blockdPeople.mNumber = number;
        boolean isBlockdPeopleExist = databaseHelper.isBlockdPeopleExist(blockdPeople);
        if (isBlockdPeopleExist) {
            return true;
        }
        List<BlockdPeople> blockedPhoneNumberList = databaseHelper.getDifferentBlockTypeList(1);
        if (blockedPhoneNumberList != null && blockedPhoneNumberList.size() > 0) {
            for (BlockdPeople people : blockedPhoneNumberList) {
                String where = people.mNumber;
                if (TextUtils.isEmpty(where)) {
                    continue;
                }
                // Like isNumberBlocked, the prefix is matched against the number with "+", "-"
                // and whitespace removed, so "+15550100" starts with "1555".
                isBlock = new String(number.replaceAll("\\+", "").replaceAll("-", "").replaceAll("\\s", "")).startsWith(where, 0);
                if (isBlock) {
                    return isBlock;
                }
            }
        }
        return isBlock;
    }

    private void showRecommendDialog() {
        // Users with ads removed never see either recommendation.
        if (PremiumPrefs.isAdsRemoved(context)) {
            return;
        }
        // Recommends the first package until it has been shown three times or is installed, and
        // only then the second. Each is shown again once the time since its start time passes a
        // threshold for its count: count 0 at any time span of at least 0, count 1 after 2 days
        // (172,800,000 ms), count 2 after 4 days (345,600,000 ms).
        if (!AppUtils.isAppInstalled(context, "call.recorder.automatic.acr")
                && (boolean) PreferenceHelper.get(context, "is_recommend_acr", true)) {
            int recommendShowCount = (int) PreferenceHelper.get(context, "recommend_other_app_dialog_show_count", 0);
            long timeSpan = System.currentTimeMillis() - AppUtils.getRecommendAcrStartTime(context);
            if ((timeSpan >= 0 && recommendShowCount == 0) || (timeSpan >= 2 * 24 * 60 * 60 * 1000 && recommendShowCount == 1)
                    || (timeSpan >= 4 * 24 * 60 * 60 * 1000 && recommendShowCount == 2)) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(context, RecommendACRActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("app_name", "acr");
                    startActivitySafe(context, intent);
                    // The count rises only when startActivitySafe returned without throwing. The
                    // third showing turns the recommendation off and stores the current time under
                    // recommend_call_free_start_time.
                    PreferenceHelper.put(context, "recommend_other_app_dialog_show_count", recommendShowCount + 1);
                    if (recommendShowCount + 1 == 3) {
                        PreferenceHelper.put(context, "recommend_call_free_start_time", System.currentTimeMillis());
                        PreferenceHelper.put(context, "is_recommend_acr", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (!AppUtils.isAppInstalled(context, "call.free.international.phone.call")
                && (boolean) PreferenceHelper.get(context, "is_recommend_call_free", true)) {
            int recommendCallFreeCount = (int) PreferenceHelper.get(context, "recommend_call_free_count", 0);
            long timeSpan = System.currentTimeMillis() - AppUtils.getRecommendCallFreeStartTime(context);
            if ((timeSpan >= 0 && recommendCallFreeCount == 0) || (timeSpan >= 2 * 24 * 60 * 60 * 1000 && recommendCallFreeCount == 1)
                    || (timeSpan >= 4 * 24 * 60 * 60 * 1000 && recommendCallFreeCount == 2)) {
                try {
                    Intent intent = new Intent();
                    intent.setClass(context, RecommendACRActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("app_name", "callfree");
                    startActivitySafe(context, intent);
                    PreferenceHelper.put(context, "recommend_call_free_count", recommendCallFreeCount + 1);
                    if (recommendCallFreeCount + 1 == 3) {
                        PreferenceHelper.put(context, "is_recommend_call_free", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the main thread, as the phone-state receiver does. A status of 200 with result type
     * 0 replaces callResultData with the server fields; other successful result types leave it
     * unchanged. Status -101 with result type 2 goes to CallerIdHelper.handleError.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetCallerIdResponse(CallerIdInfoResponse response) {
        if (response.getStatusCode() == 200) {
            if (response.getResultType() == 0) {
                callResultData = null;
                callResultData = new CallResultData();
                callResultData.name = response.getName();
                callResultData.country_code = response.getCountryCode();
                callResultData.city = response.getCity();
                callResultData.address = response.getAddress();
                callResultData.state_code = response.getStateCode();
                callResultData.category = response.getCategory();
                callResultData.operator = response.getOperator();
                Analytics.logEvent(context, "callerid_request_data_suc");
            }
        } else if (response.getStatusCode() == -101 && response.getResultType() == 2) {
            CallerIdHelper.handleError(context);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startForegroundNotification() {
        NotificationHelper notificationHelper = new NotificationHelper(this);
        // The channel must exist before the notification below is built for the same "callerid"
        // channel id on Android 8 and later.
        notificationHelper.createNotificationChannel2("callerid", "CallerID", NotificationManager.IMPORTANCE_LOW);
        Intent intent = new Intent(this, DialtactsActivity.class); //Intent to launch Activity when user taps on the notification.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                1, intent,
                PendingIntentFlags.resolve(PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "callerid");
        notificationBuilder.setContentTitle(getResources().getString(caller.id.phone.number.block.R.string.app_name))
                .setContentText(getResources().getString(R.string.foreground_tip))
                .setSmallIcon(R.mipmap.caller_id_logo)
                .setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        try {
            // If startForeground throws, the service stops itself instead of running without its
            // foreground notification.
            startForeground(1, notification);
        } catch (Exception e) {
            Log.e("InterceptBlock", "startForeground: ", e);
            stopSelf();
        }
    }

    /**
     * Does nothing when the service is already running. On Android 8 and later it uses
     * startForegroundService, which obliges onStartCommand to call startForeground; any start
     * exception is logged and swallowed.
     */
    public static void startInterceptService(Context context) {
        if (!AppUtils.isServiceRunning(context, InterceptBlockPhoneService.class)) {
            Intent launchIntent = new Intent(context, InterceptBlockPhoneService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    context.startForegroundService(launchIntent);
                } catch (Exception e) {
                    Log.e("InterceptBlock", "startForegroundService: ", e);
                }
            } else {
                try {
                    context.startService(launchIntent);
                } catch (Exception e) {
                    Log.e("InterceptBlock", "startService: ", e);
                }
            }
        }
    }

    /**
     * A null intent is ignored; anything else goes straight to startActivity after the Logger
     * line. Callers set FLAG_ACTIVITY_NEW_TASK because they pass a context that is not an
     * Activity.
     */
    public static void startActivitySafe(final Context context, final Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
