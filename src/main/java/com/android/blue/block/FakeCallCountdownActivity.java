package com.android.blue.block;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

/**
 * Counts down the seconds (extra fake_call_count_down_time) until the scheduled fake call; the
 * call itself is brought by the alarm. Closes at zero.
 */
public class FakeCallCountdownActivity extends AppCompatActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView countdownView;
    private int secondsLeft;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (secondsLeft <= 0) {
                finish();
                return;
            }
            countdownView.setText(getString(R.string.fake_call_countdown, secondsLeft));
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_call_countdown_layout);
        countdownView = findViewById(R.id.fake_call_countdown);
        secondsLeft = getIntent().getIntExtra("fake_call_count_down_time", 0);
        findViewById(R.id.fake_call_countdown_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tick.run();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
