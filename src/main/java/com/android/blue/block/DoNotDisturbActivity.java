/*
 * Lets the user configure do-not-disturb call handling: a manual switch, a scheduled switch with
 * start and end times, and options to allow the private list, contacts and repeated calls. Each
 * setting is written through PreferenceHelper as it changes, and init restores the screen from
 * those keys on create. The stored start time drives a daily repeating alarm with request code
 * 5001, which is scheduled when the scheduled switch turns on or a time is picked, and cancelled
 * when the switch turns off. Notification id 3 is posted for manual mode and cancelled when
 * neither mode still needs it. The manualActive flag stops init's restore of the scheduled switch
 * from turning manual mode off.
 */
package com.android.blue.block;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import caller.id.phone.number.block.R;

import java.util.Calendar;

import app.util3.AppUtils;
import app.util3.BlockDialogUtils;
import app.util3.NotificationHelper;

import common.Analytics;
import common.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;

import event.NotDisturbTipEvent;

public class DoNotDisturbActivity extends AppCompatActivity implements View.OnClickListener {

    private SwitchCompat doNotDisturbSwitch,manualNotDisturbSwitch;
    private Context context;
    private LinearLayout optionLayout;
    private Toolbar toolbar;
    private TextView titleView;
    protected ActionBar actionBar;
    private ImageView allowPrivateListIcon;
    private ImageView allowContactsIcon;
    private SwitchCompat ringTwiceSwitch;
    private LinearLayout vagueLayout;
    private TextView startTimeView,endTimeView,nextDayView;
    /**
     * Copies of the stored period, so isEndOnNextDay can compare times without reading
     * preferences; setTime and init keep them in step with the d_start_time_* and d_end_time_*
     * keys.
     */
    private int startHour,startMinute,endHour,endMinute;
    /**
     * One-shot guard that is true only while init restores manual mode as on. When init's
     * setChecked runs the scheduled switch's listener, the flag makes that listener leave manual
     * mode alone. The listener then clears the flag, so later user toggles of the scheduled switch
     * turn manual mode off.
     */
    private boolean manualActive = false;

    /**
     * Formats the time as two-digit HH:mm, stores it under the start keys (type 0) or end keys
     * (type 1), and updates the matching label and fields. It then refreshes the next-day marker;
     * any other type only refreshes the marker. For example, hour 7 and minute 5 give "07:05", and
     * hour 0 gives "00".
     */
    private void setTime(int type,int hour,int minute){
        try{
            String h = "";
            String m = "";
            if(hour <=9){
                h = "0"+hour;
            }else{
                h = String.valueOf(hour).toString();
            }
            if(minute <=9){
                m = "0"+minute;
            }else{
                m = String.valueOf(minute).toString();
            }

            String time = h+":"+m;
            if(type == 0){
                PreferenceHelper.put(context, "d_start_time_hour", hour);
                PreferenceHelper.put(context, "d_start_time_minute", minute);
                startTimeView.setText(time);
                startHour = hour;
                startMinute = minute;
            }else if(type == 1){
                PreferenceHelper.put(context, "d_end_time_hour", hour);
                PreferenceHelper.put(context, "d_end_time_minute", minute);
                endHour = hour;
                endMinute = minute;
                endTimeView.setText(time);
            }

            // Runs after the fields change so a new time moves the marker at once; for example,
            // start 22:00 with end 07:00 shows it.
            if(isEndOnNextDay()){
                nextDayView.setVisibility(View.VISIBLE);
            }else{
                nextDayView.setVisibility(View.GONE);
            }
        }catch(Exception e){

        }
    }

    /**
     * True when the end time is 00:00 or not after the start time, so the period runs into the next day.
     */
    private boolean isEndOnNextDay(){
        // Start 22:00 with end 07:00: the hours differ and 22 is not below 7, so no branch clears
        // the flag and the result is true. Start 09:30 with end 09:45: same hour and 30 < 45, so
        // the result is false; swapping the two times gives true.
        boolean onNextDay = true;
        if(endHour == 0 && endMinute == 0){
            onNextDay = true;
        }else if(startHour == endHour && startMinute == endMinute){
            onNextDay = true;
        }else if(startHour == endHour){
            if(startMinute < endMinute){
                onNextDay = false;
            }
        }else if(startHour < endHour){
            onNextDay = false;
        }

        return onNextDay;
    }

    /**
     * Installs the toolbar as the action bar and shows a custom title view instead of the built-in
     * title. The back icon finishes the activity. Nothing here uses the context field, which is
     * still null when onCreate calls this method.
     */
    private void setupToolbar(){
        toolbar = findViewById(R.id.setting_app_bar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if(actionBar!=null){
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleView = findViewById(R.id.setting_app_bar_title);
        titleView.setText(R.string.block_do_not_disturb_item_key);
        toolbar.getNavigationIcon().clearColorFilter();
    }

    /**
     * Shows the time picker for the start (0) or end (1) time.
     * @param type 0 for the start time, 1 for the end time
     */
    private void showTimePicker(final int type){
        // Runs when the user confirms a time: it stores the pick, then reschedules the daily alarm
        // from the stored start time. Picking an end time therefore reschedules the alarm at the
        // unchanged start.
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The picked time is stored first, so a changed start time is the one scheduled.
                setTime(type,hourOfDay, minute);
                int hour = (int)PreferenceHelper.get(context, "d_start_time_hour", 22);
                int min = (int)PreferenceHelper.get(context, "d_start_time_minute", 0);

                NotificationHelper notificationHelper = new NotificationHelper(context);
                NotificationManager notificationManager = notificationHelper.getNotificationManager();
                // Notification 3 is removed only when manual mode is off and the scheduled mode is
                // not both on and inside its period.
                if(!manualNotDisturbSwitch.isChecked() && !(doNotDisturbSwitch.isChecked() && BlockDialogUtils.isInDoNotDisturbTime(context))){
                    notificationManager.cancel(3);
                }
                // Builds today's date at the start time with seconds and milliseconds zeroed; for
                // example, start 22:00 gives today at 22:00:00.000. The alarm repeats every
                // AlarmManager.INTERVAL_DAY under request code 5001.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, min);
                c.set(Calendar.SECOND, 0);
                c.set(Calendar.MILLISECOND, 0);
                AppUtils.scheduleWindowAlarm(getApplicationContext(),5001,c.getTimeInMillis(), AlarmManager.INTERVAL_DAY,"caller.id.phone.number.block.receiver.ALARM_OPEN_NOT_DISTURB",0);
                Log.d("sss","onTimeSet  " + c.getTime().toString());
            }
        };

        // The dialog opens on the stored value, falling back to 22:00 for the start and 07:00 for
        // the end; any other type opens at 00:00. The final true selects 24-hour mode.
        int hour = 0;
        int minute = 0;
        if(type == 0){
            hour = (int)PreferenceHelper.get(context, "d_start_time_hour", 22);
            minute = (int)PreferenceHelper.get(context, "d_start_time_minute", 0);
        }else if(type == 1){
            hour = (int)PreferenceHelper.get(context, "d_end_time_hour", 7);
            minute = (int)PreferenceHelper.get(context, "d_end_time_minute", 0);
        }

        TimePickerDialog timePickerDialog = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, timeSetListener,hour,minute,true);
        timePickerDialog.show();
    }

    /**
     * Binds the views and attaches the listeners, then restores every control from preferences.
     * Because the listeners are attached first, restoring a switch runs its listener as if the
     * user had toggled it. CompoundButton notifies only when the checked state actually changes.
     */
    private void init(){
        findViewById(R.id.allow_private_list).setOnClickListener(this);
        findViewById(R.id.add_private_list).setOnClickListener(this);
        findViewById(R.id.allow_contacts).setOnClickListener(this);
        findViewById(R.id.set_start_time).setOnClickListener(this);
        findViewById(R.id.set_end_time).setOnClickListener(this);

        manualNotDisturbSwitch = findViewById(R.id.manual_not_disturb_switch);
        doNotDisturbSwitch = findViewById(R.id.do_not_disturb_switch);
        optionLayout = findViewById(R.id.option_layout);
        allowPrivateListIcon = findViewById(R.id.allow_private_list);
        allowContactsIcon = findViewById(R.id.allow_contacts);
        ringTwiceSwitch = findViewById(R.id.do_not_disturb_ring_twice_switch);
        vagueLayout = findViewById(R.id.vague_page);
        startTimeView = findViewById(R.id.start_time_tv);
        endTimeView = findViewById(R.id.end_time_tv);
        nextDayView = findViewById(R.id.next_day);

        manualNotDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceHelper.put(context, "is_open_manual_not_disturb_switch", isChecked);
                NotificationHelper notificationHelper = new NotificationHelper(context);
                if(isChecked){
                    notificationHelper.createDisturbNotification();
                }else{
                    if(doNotDisturbSwitch.isChecked() && BlockDialogUtils.isInDoNotDisturbTime(context)){
                        // the scheduled period is active, so its notification stays
                    }else{
                        NotificationManager notificationManager = notificationHelper.getNotificationManager();
                        notificationManager.cancel(3);
                    }
                }
                // When manual mode goes off, the guard is cleared so the next change of the
                // scheduled switch follows the normal rule.
                if(!isChecked){
                    manualActive = false;
                }
            }
        });

        doNotDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The old value is read before it is overwritten, so the analytics event fires
                // only on a change from off to on.
                boolean wasOpen = (Boolean)PreferenceHelper.get(getApplicationContext(), "is_open_do_not_disturb", false);
                PreferenceHelper.put(getApplicationContext(), "is_open_do_not_disturb", isChecked);
                if(isChecked){
                    optionLayout.setAlpha(1);
                    vagueLayout.setVisibility(View.GONE);
                    vagueLayout.setEnabled(false);
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(System.currentTimeMillis());
                    c.set(Calendar.HOUR_OF_DAY, (int)PreferenceHelper.get(context, "d_start_time_hour", 22));
                    c.set(Calendar.MINUTE, (int)PreferenceHelper.get(context, "d_start_time_minute", 0));
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    AppUtils.scheduleWindowAlarm(getApplicationContext(),5001, c.getTimeInMillis(), AlarmManager.INTERVAL_DAY,"caller.id.phone.number.block.receiver.ALARM_OPEN_NOT_DISTURB",0);
                    Log.d("sss","onCheckedChanged() " + c.getTime().toString());
                    if(!wasOpen){
                        Analytics.logEvent(context, "do_not_disturb_on");
                    }
                }else{
                    NotificationHelper notificationHelper = new NotificationHelper(context);
                    NotificationManager notificationManager = notificationHelper.getNotificationManager();
                    notificationManager.cancel(3);
                    // Passes the same request code 5001 and action used when scheduling, so the
                    // repeating start alarm is the one cancelled.
                    AppUtils.cancelAlarm(context, 5001,PendingIntent.FLAG_UPDATE_CURRENT,"caller.id.phone.number.block.receiver.ALARM_OPEN_NOT_DISTURB");
                    optionLayout.setAlpha(0.3F);
                    vagueLayout.setVisibility(View.VISIBLE);
                    vagueLayout.setEnabled(true);
                    vagueLayout.setOnClickListener(null);
                }

                // Any change of the scheduled switch turns manual mode off, except the one made
                // during init while manualActive is true. The flag is reset right after, so that
                // exception applies only once.
                if(!manualActive){
                    boolean b = (Boolean)PreferenceHelper.get(getApplicationContext(), "is_open_manual_not_disturb_switch", false);
                    if(b){
                        manualNotDisturbSwitch.setChecked(false);
                    }
                }
                manualActive = false;
            }
        });

        ringTwiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Setting the state the switch already has does not notify again, so this call
                // does not re-enter the listener.
                ringTwiceSwitch.setChecked(isChecked);
                // Returning when the stored value already matches keeps init's restore from
                // restamping set_allow_ring_twice_time or logging the event again.
                if(isChecked == (Boolean)PreferenceHelper.get(context, "is_allow_ring_twice", false)){
                    return;
                }
                PreferenceHelper.put(context, "is_allow_ring_twice", isChecked);
                PreferenceHelper.put(context, "set_allow_ring_twice_time", System.currentTimeMillis());
                if(isChecked){
                    Analytics.logEvent(context, "allow_ring_twice_on");
                }
            }
        });

        // Manual mode is restored first, with manualActive set before setChecked, so the scheduled
        // switch's restore below does not undo it. Restoring it as on runs its listener, which
        // posts the disturb notification again.
        boolean m = (Boolean)PreferenceHelper.get(getApplicationContext(), "is_open_manual_not_disturb_switch", false);
        if(m){
            manualActive = true;
            manualNotDisturbSwitch.setChecked(true);
        }else{
            manualNotDisturbSwitch.setChecked(false);
            manualActive = false;
        }

        // If restoring the scheduled switch as on changes its state, its listener also reschedules
        // the start alarm and enables the options.
        boolean b = (Boolean)PreferenceHelper.get(context, "is_open_do_not_disturb", false);
        if(b){
            doNotDisturbSwitch.setChecked(true);
            vagueLayout.setVisibility(View.GONE);
            vagueLayout.setEnabled(false);
        }else{
            // The guard is cleared here because setChecked(false) on a switch that is already
            // unchecked fires no listener to reset it.
            manualActive = false;
            doNotDisturbSwitch.setChecked(false);
            optionLayout.setAlpha(0.3F);
            vagueLayout.setVisibility(View.VISIBLE);
            vagueLayout.setEnabled(true);
            vagueLayout.setOnClickListener(null);
        }

        if((Boolean)PreferenceHelper.get(context, "do_not_disturb_allow_private_list", false)){
            allowPrivateListIcon.setImageResource(R.drawable.ic_con_selected_block);
        }

        if((Boolean)PreferenceHelper.get(context, "do_not_disturb_allow_contacts", false)){
            allowContactsIcon.setImageResource(R.drawable.ic_con_selected_block);
        }

        ringTwiceSwitch.setChecked((Boolean)PreferenceHelper.get(context, "is_allow_ring_twice", false));


        // setTime writes these same values back and fills the labels. The fields are set first so
        // that every isEndOnNextDay check during the two calls sees the stored period rather than
        // 00:00.
        int startH = (int)PreferenceHelper.get(this, "d_start_time_hour", 22);
        int startM = (int)PreferenceHelper.get(this, "d_start_time_minute", 0);
        int endH = (int)PreferenceHelper.get(this, "d_end_time_hour", 7);
        int endM = (int)PreferenceHelper.get(this, "d_end_time_minute", 0);
        startHour = startH;
        startMinute = startM;
        endHour = endH;
        endMinute = endM;
        setTime(0,startH,startM);
        setTime(1,endH,endM);

        if(isEndOnNextDay()){
            nextDayView.setVisibility(View.VISIBLE);
        }else{
            nextDayView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.allow_private_list:
                boolean b = (boolean) PreferenceHelper.get(context, "do_not_disturb_allow_private_list", false);
                if (b) {
                    allowPrivateListIcon.setImageResource(R.drawable.ic_con_unselected_block);
                    PreferenceHelper.put(context, "do_not_disturb_allow_private_list", false);
                } else {
                    allowPrivateListIcon.setImageResource(R.drawable.ic_con_selected_block);
                    PreferenceHelper.put(context, "do_not_disturb_allow_private_list", true);
                    Analytics.logEvent(context, "ricc_private_list");
                }
                break;
            case R.id.add_private_list:
                try{
                    Intent i = new Intent();
                    i.setClass(context, PrivateManagerActivity.class);
                    startActivity(i);
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;
            case R.id.allow_contacts:
                if((Boolean)PreferenceHelper.get(context, "do_not_disturb_allow_contacts", false)){
                    allowContactsIcon.setImageResource(R.drawable.ic_con_unselected_block);
                    PreferenceHelper.put(context, "do_not_disturb_allow_contacts", false);
                }else {
                    allowContactsIcon.setImageResource(R.drawable.ic_con_selected_block);
                    PreferenceHelper.put(context, "do_not_disturb_allow_contacts", true);
                    Analytics.logEvent(context, "ricc_contacts");
                }
                break;
            case R.id.set_start_time:
                showTimePicker(0);
                break;
            case R.id.set_end_time:
                showTimePicker(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_not_disturb_layout);
        setupToolbar();
        context = this;
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().post(new NotDisturbTipEvent());
    }
}
