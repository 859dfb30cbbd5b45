package com.android.blue.block;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import common.PreferenceHelper;

/**
 * The fake incoming call, opened by the fake-call alarm: shows the caller saved by
 * MakeFakeCallActivity (AppUtils.saveFakeCallData); answer starts the call timer, decline or
 * hang up closes it.
 */
public class FakeIncomingCallActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.fake_incoming_call_layout);
        ((TextView) findViewById(R.id.fake_incoming_name)).setText(
                (String) PreferenceHelper.get(this, "fake_call_name", ""));
        ((TextView) findViewById(R.id.fake_incoming_number)).setText(
                (String) PreferenceHelper.get(this, "fake_call_number", ""));
        final Chronometer timer = findViewById(R.id.fake_incoming_timer);
        final View answer = findViewById(R.id.fake_incoming_answer);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer.setVisibility(View.GONE);
                timer.setBase(SystemClock.elapsedRealtime());
                timer.setVisibility(View.VISIBLE);
                timer.start();
            }
        });
        findViewById(R.id.fake_incoming_decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.stop();
                finish();
            }
        });
    }
}
