package com.welveren.lockscreen.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.WindowManager;
import android.widget.TextView;

import caller.id.phone.number.block.R;

import com.welveren.lockscreen.service.LockScreenService;
import com.welveren.lockscreen.util.BatteryUtil;

/**
 * The charging lock screen that LockScreenService shows: the time, the battery level and how long
 * until it is full (or how long it lasts when not charging). The unlock button, or the service's
 * unlock broadcast (a call rings), closes it.
 */
public class LockScreenActivity extends Activity {
    private TextView timeView;
    private TextView batteryView;
    private TextView estimateView;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LockScreenService.ACTION_UNLOCK.equals(intent.getAction())) {
                finish();
            } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                showBattery(intent);
            } else {
                showTime();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.lock_screen_activity);
        timeView = findViewById(R.id.lock_screen_time);
        batteryView = findViewById(R.id.lock_screen_battery);
        estimateView = findViewById(R.id.lock_screen_estimate);
        findViewById(R.id.lock_screen_unlock).setOnClickListener(v -> finish());

        IntentFilter filter = new IntentFilter(LockScreenService.ACTION_UNLOCK);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        Intent battery;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            battery = registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            battery = registerReceiver(receiver, filter);
        }
        showTime();
        if (battery != null) {
            showBattery(battery);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void showTime() {
        timeView.setText(DateFormat.getTimeFormat(this).format(new java.util.Date()));
    }

    private void showBattery(Intent battery) {
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int percent = scale > 0 ? level * 100 / scale : level;
        batteryView.setText(percent + "%");
        if (plugged != 0) {
            estimateView.setText(getString(R.string.lock_screen_full_in, BatteryUtil.getChargeFullTimeStr(this, percent, plugged)));
        } else if (scale > 0) {
            estimateView.setText(getString(R.string.lock_screen_lasts, BatteryUtil.avilableTimeStr(this, level, scale)));
        }
    }
}
