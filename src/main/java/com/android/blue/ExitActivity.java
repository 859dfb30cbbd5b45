package com.android.blue;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Shows an animation layout and finishes itself 2500 ms after creation. The back button is
 * ignored, so it cannot be dismissed early. The animation is cancelled when the activity is
 * destroyed.
 */
public class ExitActivity extends AppCompatActivity {

    private LottieAnimationView lottieView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);

        lottieView = findViewById(R.id.lottie_animation_view);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 2500);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lottieView.cancelAnimation();
    }
}
