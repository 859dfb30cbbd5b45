/*
 * Lets the user pick when a fake incoming call should arrive, then records and schedules it. The
 * delay in seconds is kept in delaySeconds and is set by one of five preset views or by the time
 * picker, which turns a clock time of today into seconds from now. The make-call button passes
 * that delay to scheduleFakeCall. That method saves a FakeCallData record, opens the countdown
 * screen, replaces the pending exact alarm and closes this screen. A native ad is loaded into a
 * container below unless ads have been removed.
 */
package com.android.blue.block;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.premium.PremiumPrefs;

import caller.id.phone.number.block.R;

import com.android.blue.entity.FakeCallData;
import com.android.blue.widget.timepicker.TimePicker;

import ads2.NativeAdBase;
import ads2.NativeAdListener;
import ads2.ViewBinder;

import app.util3.AppUtils;

import common.Analytics;

import toast.ToastHelper;

import java.util.Calendar;

public class MakeFakeCallActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Shown or hidden by the expand icon; its hour and minute are what getSecondsUntilTime reads.
     */
    private TimePicker timePicker;

    private TextView thirtySecondsView;
    private TextView oneMinuteView;
    private TextView fiveMinutesView;
    private TextView fifteenMinutesView;
    private TextView nowView;

    private Button makeCallButton;
    private ImageView expandIcon;
    /**
     * The chosen delay. It is 0 until a preset or a picker change sets it, -1 after a picker time
     * that has already passed, and 0 again once a call is scheduled. scheduleFakeCall refuses any
     * value of 0 or below.
     */
    private int delaySeconds;
    /**
     * Tracks whether the time picker is shown; it is flipped on each tap of the expand icon.
     */
    private boolean expanded = false;

    /**
     * Caller name and number shown in the fake call; both are read from the launching intent, and
     * each falls back to a fixed value when it is missing or empty.
     */
    private String fakeCallName;
    private String fakeCallNumber;

    private LinearLayout adContainer;
    /**
     * Created only when ads are not removed, so it may stay null; onDestroy checks for that.
     */
    private NativeAdBase nativeAd;

    /**
     * Runs on every picker change. A -1 result is kept in delaySeconds, so a later make-call press
     * is rejected as well unless a preset is chosen in between.
     */
    private void updateDelaySeconds()
    {
        delaySeconds = getSecondsUntilTime();
        if (delaySeconds < 0)
        {
            ToastHelper.getInstance(this.getApplicationContext()).show(getString(R.string.fake_call_invalid_time_job));
        }
    }

    // Seconds from now until the picked time of today, or -1 if that time has passed.
    private int getSecondsUntilTime()
    {
        if (timePicker == null)
        {
            return -1;
        }
        int seconds = -1;
        try
        {
            long currentTime = System.currentTimeMillis();

            // Uses today's date with the picked hour and minute and the seconds set to zero. The
            // date is never moved forward, so a time earlier than now never means tomorrow.
            // Example: at 10:15:30, picking 10:20 gives 270 seconds, while picking 10:15 lies 30 s
            // in the past and gives -1.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime);
            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
            calendar.set(Calendar.SECOND, 0);

            if (calendar.getTimeInMillis() < currentTime)
            {
                seconds = -1;
            }
            else
            {
                seconds = (int) ((calendar.getTimeInMillis() - currentTime) / 1000L);
            }
        }
        catch (Exception e)
        {
            // On any failure the -1 default is returned, and callers treat it as invalid.
            e.printStackTrace();
        }
        return seconds;
    }

    /**
     * Resets all five preset views to the plain circle, then gives the view with the given id the
     * deep circle. An id of -1 marks none, which the picker listener uses so that no preset looks
     * selected after a custom time is set.
     */
    private void highlightButton(int id)
    {
        if (R.id.btn_make_call == id)
        {
            // The make-call button keeps its own background.
            return;
        }

        try
        {
            thirtySecondsView.setBackgroundResource(R.drawable.blue_circle);
            oneMinuteView.setBackgroundResource(R.drawable.blue_circle);
            fiveMinutesView.setBackgroundResource(R.drawable.blue_circle);
            fifteenMinutesView.setBackgroundResource(R.drawable.blue_circle);
            nowView.setBackgroundResource(R.drawable.blue_circle);
            if (id != -1)
            {
                findViewById(id).setBackgroundResource(R.drawable.deep_blue_circle);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Rejects a delay of 0 or below with a toast and leaves the screen open. Otherwise the call
     * time is now plus the delay: 30 s gives now + 30000 ms.
     */
    private void scheduleFakeCall(int delayInSeconds)
    {
        if (delaySeconds <= 0)
        {
            ToastHelper.getInstance(this.getApplicationContext()).show(getString(R.string.fake_call_invalid_time_job));
            return;
        }

        try
        {
            long currentTimeInMillis = System.currentTimeMillis();
            long fakeCallTime = currentTimeInMillis + 1000 * delayInSeconds;

            // Both times are stored as decimal millisecond strings: the moment the call was set
            // and the moment it should ring.
            FakeCallData data = new FakeCallData();
            data.fake_call_name = fakeCallName;
            data.fake_call_number = fakeCallNumber;
            data.fake_call_time = String.valueOf(currentTimeInMillis);
            data.fake_call_trigger_time = String.valueOf(fakeCallTime);
            AppUtils.saveFakeCallData(getApplicationContext(), data);

            Intent callingIntent = new Intent();
            callingIntent.setClass(this, FakeCallCountdownActivity.class);
            // The countdown screen receives the delay in seconds, not the trigger time.
            callingIntent.putExtra("fake_call_count_down_time", delayInSeconds);
            this.startActivity(callingIntent);

            // Any alarm under the same request code and action is cancelled first; the new one is
            // then set with that same code and action.
            AppUtils.cancelAlarm(getApplicationContext(), 5003,
                    PendingIntent.FLAG_CANCEL_CURRENT, "com.android.blue.action.FAKE_CALL_ALARM_ACTION");

            // Schedule the fake call.
            Intent fakeCallIntent = new Intent("com.android.blue.action.FAKE_CALL_ALARM_ACTION");
            AppUtils.scheduleExactAlarm(getApplicationContext(), fakeCallTime, 5003,
                    fakeCallIntent, 0);
            Analytics.logEvent(getApplicationContext(), "fake_call_set_schedule");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs even when a step above throws, so the screen closes after every accepted delay,
            // and the delay goes back to 0.
            finish();
            delaySeconds = 0;
        }
    }

    @Override
    public void onClick(View view)
    {
        // Preset views only set delaySeconds. Nothing is scheduled until the make-call button is
        // pressed, and it uses the delay that was set last. The now preset uses 3 seconds because
        // scheduleFakeCall would reject 0.
        switch (view.getId())
        {
            case R.id.tv_30:
            {
                delaySeconds = 30;
                break;
            }
            case R.id.tv_1:
            {
                delaySeconds = 60;
                break;
            }
            case R.id.tv_5:
            {
                delaySeconds = 5 * 60;
                break;
            }
            case R.id.tv_15:
            {
                delaySeconds = 15 * 60;
                break;
            }
            case R.id.tv_now:
            {
                delaySeconds = 3;
                break;
            }
            case R.id.btn_make_call:
            {
                scheduleFakeCall(delaySeconds);
                break;
            }
            default:
            {
                break;
            }
        }

        // Runs after the switch on every click; highlightButton returns at once for the make-call
        // button.
        highlightButton(view.getId());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fake_call_set_layout);
        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.fake_call_set_call);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        Intent intent = getIntent();
        if (intent != null)
        {
            fakeCallName = intent.getStringExtra("fake_call_name");
            fakeCallNumber = intent.getStringExtra("fake_call_number");
        }

        if (TextUtils.isEmpty(fakeCallName))
        {
            fakeCallName = "Jason";
        }

        if (TextUtils.isEmpty(fakeCallNumber))
        {
            fakeCallNumber = "1 (555) 010 0199";
        }

        expanded = false;

        // The picker starts at the current time, so until it is moved forward its minute yields
        // -1.
        timePicker = findViewById(R.id.time_picker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setCurrentSecond(calendar.get(Calendar.SECOND));

        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener()
        {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hour, int minute, int second)
            {
                updateDelaySeconds();
                highlightButton(-1);
            }
        });

        expandIcon = (ImageView) findViewById(R.id.tv_custom);
        expandIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The first tap shows the picker, because expanded is reset to false above.
                if (expanded)
                {
                    timePicker.setVisibility(View.GONE);
                    expandIcon.setImageResource(R.drawable.ic_con_down);
                }
                else
                {
                    timePicker.setVisibility(View.VISIBLE);
                    expandIcon.setImageResource(R.drawable.ic_con_up);
                }

                expanded = !expanded;
            }
        });

        thirtySecondsView = (TextView) findViewById(R.id.tv_30);
        thirtySecondsView.setOnClickListener(this);
        oneMinuteView = (TextView) findViewById(R.id.tv_1);
        oneMinuteView.setOnClickListener(this);
        fiveMinutesView = (TextView) findViewById(R.id.tv_5);
        fiveMinutesView.setOnClickListener(this);
        fifteenMinutesView = (TextView) findViewById(R.id.tv_15);
        fifteenMinutesView.setOnClickListener(this);
        nowView = (TextView) findViewById(R.id.tv_now);
        nowView.setOnClickListener(this);
        makeCallButton = (Button) findViewById(R.id.btn_make_call);
        makeCallButton.setOnClickListener(this);

        adContainer = (LinearLayout) findViewById(R.id.fake_call_ad_container);
        // Ads are requested only when they are not removed. onAdLoaded checks the flag again, so
        // the ad is not shown if ads were removed while it was loading.
        if (!PremiumPrefs.isAdsRemoved(this))
        {
            nativeAd = NativeAdBase.create(this, "YOUR_NATIVE_AD_UNIT_ID");
            ViewBinder.Builder builder = new ViewBinder.Builder()
                    .setLayoutId(R.layout.fake_call_new_native_ad)
                    .setMediaViewId(R.id.splash_ad_main_image)
                    .setIconId(R.id.iv_ad_icon)
                    .setHeadlineId(R.id.splash_ad_title)
                    .setBodyId(R.id.splash_ad_text)
                    .setCallToActionId(R.id.splash_ad_click_action)
                    .setFlags(R.id.splash_ad_choice);
            ViewBinder binder = builder.build();
            nativeAd.setViewBinder(binder);
            nativeAd.setListener(new NativeAdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    if (!PremiumPrefs.isAdsRemoved(getApplicationContext()))
                    {
                        nativeAd.showIn(adContainer);
                        adContainer.setVisibility(View.VISIBLE);
                    }
                }
            });
            nativeAd.logOnMainThread("CI_N_FakeCall");
        }
    }

    @Override
    protected void onDestroy()
    {
        // Releases the ad if one was created.
        NativeAdBase nativeAdBase = nativeAd;
        if (nativeAdBase != null)
        {
            nativeAdBase.destroyAd();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
}
