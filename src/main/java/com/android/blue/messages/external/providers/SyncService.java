/*
 * Queues sync jobs and runs them one by one on a background HandlerThread. onStartCommand reads a
 * list of integer action codes and posts one delayed message per code, carrying that code's
 * conditions in a Bundle. The handler maps each code to a source and destination pair and calls
 * runSync, which sets the shared copied flag. Once none of the six codes is still queued, the
 * handler broadcasts SYNC_FINISHED built from the handled message's intent and stops the service
 * for that message's start id.
 */
package com.android.blue.messages.external.providers;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.android.blue.messages.external.providers.blue.BlueMessageSync;
import com.android.blue.messages.external.providers.bk.ContentProviderSync;
import com.android.blue.messages.external.providers.local.LocalMessageSync;
import com.android.blue.messages.external.providers.sys.SysSyncHelper;

import java.util.List;

public class SyncService extends Service {

    /**
     * Written to preferences in runSync's finally block; nothing shown here changes it from 0.
     */
    private long lastSyncTime = 0;
    private Context mContext;
    private MessageHandler mHandler;
    private  int synCount = 0;
    /**
     * Reset to false at the start of each handled message and set true by runSync only when the
     * destination was ready and sync and close returned without throwing.
     */
    private boolean copied;

    private final IBinder mBinder = new LocalBinder();

    private Looper looper;

    @Override
    public void onCreate() {
        mContext = this;
        // A background-priority thread keeps syncs off the main thread; its looper is quit in
        // onDestroy.
        HandlerThread thread = new HandlerThread("PopupService", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        looper = thread.getLooper();
        mHandler = new MessageHandler(looper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            List<Integer> extras = intent.getIntegerArrayListExtra("db_action");
            if (extras != null && extras.size() > 0) {
                for (Integer i : extras) {
                    // Drops any still-pending message with the same code, so two starts within the
                    // 500 ms delay run one sync, using the later intent's conditions and start id.
                    mHandler.removeMessages(i);

                    // The default tag and action values apply when the intent lacks these extras.
                    int updateTag = intent.getIntExtra("condition_tag",
                            31);
                    String threadId = intent
                            .getStringExtra("condition_thread");
                    String address = intent
                            .getStringExtra("condition_address");
                    long conditionTime = intent.getLongExtra("condition_time",
                            0);
                    int updateAction = intent
                            .getIntExtra("condition_action", 14);

                    Bundle bundle = new Bundle();
                    // the thread condition is not passed for action 1004
                    if (i != 1004 && !TextUtils.isEmpty(threadId)) {
                        bundle.putString("condition_thread", threadId);
                    }
                    if (!TextUtils.isEmpty(address)) {
                        bundle.putString("condition_address", address);
                    }
                    bundle.putLong("condition_time", conditionTime);
                    bundle.putInt("condition_tag", updateTag);
                    bundle.putInt("condition_action", updateAction);

                    Message msg = new Message();
                    msg.what = i;
                    // Carried so the handler can call stopSelf(startId), which stops the service
                    // only if no newer start has arrived since.
                    msg.arg1 = startId;
                    // All codes from one start share this intent; the handler may remove its
                    // "code" extra before broadcasting it.
                    msg.obj = intent;
                    msg.setData(bundle);
                    // The 500 ms delay is the window in which a repeated code replaces a pending
                    // one.
                    mHandler.sendMessageDelayed(msg, 500);
                }
            }
        } else {
            // A null intent carries no work, so this start is ended at once.
            stopSelf(startId);
        }

        // If the process is killed, the service is not recreated until a new start, so queued
        // syncs are lost.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Clears queued messages before the looper quits, so none is handled after destruction.
        mHandler.removeCallbacksAndMessages(null);
        looper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    private final class MessageHandler extends Handler {

        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            int startId = msg.arg1;
            Intent intent = (Intent) msg.obj;
            copied = false;

            // The first argument to runSync is the source and the second the destination; a code
            // not listed here runs nothing but still reaches the finish check with copied false.
            switch (msg.what) {
                case 1001:
                    runSync(new BlueMessageSync(mContext), new SysSyncHelper(mContext), msg.getData());
                    break;

                case 1002:
                    runSync(new LocalMessageSync(mContext), new BlueMessageSync(mContext), msg.getData());
                    break;

                case 1003:
                    runSync(new BlueMessageSync(mContext), new ContentProviderSync(mContext), msg.getData());
                    break;

                case 1004:
                    runSync(new ContentProviderSync(mContext), new BlueMessageSync(mContext), msg.getData());
                    break;

                case 1005:
                    runSync(new ContentProviderSync(mContext), new LocalMessageSync(mContext), msg.getData());
                    break;

                case 1006:
                    runSync(new LocalMessageSync(mContext), new ContentProviderSync(mContext), msg.getData());
                    break;
            }

            // Only these six codes count as pending, so the broadcast and stop happen once the
            // last queued sync is handled.
            if (noPendingMessages()) {
                // A copy that did not happen is not answered with its code, so nothing is deleted.
                if (!copied) {
                    intent.removeExtra("code");
                }
                broadcastSyncFinished(intent);
                stopSelf(startId);
            }
        }

        private boolean noPendingMessages() {
            return !hasMessages(1001)
                    && !hasMessages(1002)
                    && !hasMessages(1003)
                    && !hasMessages(1004)
                    && !hasMessages(1005)
                    && !hasMessages(1006);
        }
    }

    /**
     * The destination is used only if isReady; it then gets its source and conditions before sync
     * and close, in that order. Any exception is printed and leaves copied false. The finally
     * block writes both counters to default preferences on every call, ready or not.
     */
    private void runSync(SyncTask.SyncSource source, SyncTask destination, Bundle data) {
        try {
            //clean up the memory
            System.gc();

            if (destination.isReady()) {
                destination.setSource(source);
                destination.setConditions(data);
                destination.sync();
                destination.close();
                copied = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("gather_sync_msgs_numbers",synCount).apply();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("gather_sync_msgs_time",lastSyncTime).apply();
        }
    }

    public class LocalBinder extends Binder { }

    private void broadcastSyncFinished(Intent intent) {
        Intent broadcastIntent = new Intent("android.intent.action.SYNC_FINISHED");
        // fillIn copies the source intent's data and merges its extras while the action stays
        // SYNC_FINISHED, so listeners see "code" only when it was not removed.
        broadcastIntent.fillIn(intent, Intent.FILL_IN_DATA);
        sendBroadcast(broadcastIntent);
    }
}
