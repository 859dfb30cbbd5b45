/*
 * Shows a full-screen splash that closes itself about five seconds after creation or when skip is
 * tapped. SplashHandler reposts message 0 every second, and each delivery calls onCountdownTick,
 * which finishes the activity on the fifth tick unless skipEnabled is set. onPostCreate queues
 * hiding the action bar, and 300 ms later the low-profile immersive flags are applied. onDestroy
 * clears the handler's queue, which ends the one-second loop.
 */
package com.android.blue;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import java.lang.ref.WeakReference;
import java.util.Timer;

import app.util3.AppUtils;

public class SplashActivity extends AppCompatActivity {
    private Handler countdownHandler = new SplashHandler(this);

    private ImageView backgroundImage;
    private Timer timer;

    private ImageView transparentBackgroundImage;

    /**
     * Tick count before auto-close: with 5, ticks 1 to 4 return early and tick 5, about 5 s after
     * onCreate, finishes.
     */
    private int countdownSeconds = 5;

    private int elapsedTicks;
    private TextView skipButton;
    private boolean skipEnabled;

    private static class SplashHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the activity; once it is cleared no
         * new message is posted, so the loop stops.
         */
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.onCountdownTick();
                        // Reposts itself after every tick, even after finish(), until onDestroy
                        // removes pending messages.
                        this.sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
    }

    private synchronized boolean onCountdownTick() {
        ++this.elapsedTicks;
        if (this.elapsedTicks <= this.countdownSeconds - 1) {
            return false;
        } else if (this.skipEnabled) {
            return false;
        } else {
            this.finish();
            this.overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        //do nothing
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once, without a layout, if the DialtactsActivity component is disabled.
        if (!AppUtils.isComponentEnabled(getApplicationContext(), "com.android.blue.DialtactsActivity")) {
            finish();
            return;
        }
        setContentView(R.layout.activity_splash);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        this.rootView = this.findViewById(R.id.activity_splash);

        this.backgroundImage = (ImageView) this.findViewById(R.id.bg_img);
        this.backgroundImage.setImageResource(R.drawable.img_splash_bg);

        this.transparentBackgroundImage = (ImageView) this.findViewById(R.id.transparent_bg_img);

        this.skipButton = (TextView) this.findViewById(R.id.splash_skip);
        this.skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.splash_enter, R.anim.splash_exit);
            }
        });
        // The first tick arrives one second after creation.
        this.countdownHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A null token removes every queued message and callback of this handler.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private View rootView;

    private final Handler hideHandler = new Handler();

    /**
     * Removing first means repeated calls leave only one pending hide.
     */
    private void scheduleHideActionBar(int delayMillis) {
        this.hideHandler.removeCallbacks(this.hideActionBarTask);
        this.hideHandler.postDelayed(this.hideActionBarTask, (long) delayMillis);
    }

    private final Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            hideActionBar();
        }
    };

    private void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        // The system UI flags are applied 300 ms after the action bar is hidden.
        this.hideHandler.postDelayed(this.hideSystemUiTask, 300L);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A zero delay still posts the hide to the main loop, so it runs after creation has
        // returned.
        this.scheduleHideActionBar(0);
    }

    private final Runnable hideSystemUiTask = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }
}
