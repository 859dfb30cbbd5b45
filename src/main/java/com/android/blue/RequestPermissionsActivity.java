/*
 * Shows a one-time permission guide screen before returning to the screen that opened it.
 * showPermissionGuideIfNeeded is called from another activity. It sets a preference flag so the
 * guide is attempted at most once. If required permissions are missing, it starts this activity
 * with the caller's intent attached and finishes the caller. onCreate reads that intent back,
 * shows the splash layout, and wires two buttons: tv_start hides the start page, and tv_request
 * asks for a permission set chosen by API level. Results pass through PermissionUtils to
 * onPermissionsGranted or onPermissionsDenied, which log analytics and then relaunch the saved
 * intent.
 */
package com.android.blue;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import telecom.StreamUtils;

import caller.id.phone.number.block.R;

import java.util.List;
import java.util.stream.Stream;

import common.Analytics;
import common.PreferenceHelper;

import permission.PermissionUtils;

import toast.ToastHelper;

@TargetApi(23)
public class RequestPermissionsActivity extends Activity implements PermissionUtils.PermissionCallbacks {

    /**
     * Matches a result to this screen's request; both callbacks skip their logging for any other
     * code.
     */
    private final int permissionRequestCode = 1;

    /**
     * Used on API 26 and above; it differs from basicPermissions only by ANSWER_PHONE_CALLS, which
     * those levels add.
     */
    private String[] fullPermissions = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.ANSWER_PHONE_CALLS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS
    };

    /**
     * Used below API 26, where ANSWER_PHONE_CALLS is left out.
     */
    private String[] basicPermissions = {
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.PROCESS_OUTGOING_CALLS,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.GET_ACCOUNTS
    };

    @RequiresApi(api = Build.VERSION_CODES.S)
    private final String[] phoneNumberPermissions = {
            Manifest.permission.READ_PHONE_NUMBERS
    };

    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    private final String[] notificationPermissions = {
            Manifest.permission.POST_NOTIFICATIONS
    };

    /**
     * The TIRAMISU branch must be tested before the S branch, since any API 33 device also passes
     * the S check. Example sizes: API 33 gives 8 + 1 + 1 = 10 names, API 31 gives 9, API 28 gives
     * 8, API 24 gives 7.
     */
    private String[] getPermissionsToRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return Stream.of(fullPermissions, phoneNumberPermissions, notificationPermissions)
                    .flatMap(StreamUtils::streamOf)
                    .toArray(String[]::new);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return Stream.concat(StreamUtils.streamOf(fullPermissions)
                            , StreamUtils.streamOf(phoneNumberPermissions))
                    .toArray(String[]::new);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return fullPermissions;
        } else {
            return basicPermissions;
        }
    }

    /**
     * setFlags replaces any flags the saved intent carried with NO_ANIMATION only.
     * overridePendingTransition(0, 0) after finish() suppresses the exit animation. If
     * previousIntent is null or the start throws, the catch opens DialtactsActivity with the same
     * extra instead.
     */
    private void launchPreviousScreen() {
        try {
            previousIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            previousIntent.putExtra("extra_show_full", false);
            startActivity(previousIntent);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent(this, com.android.blue.DialtactsActivity.class);
            intent.putExtra("extra_show_full", false);
            startActivity(intent);
        }
    }

    private void requestRequiredPermissions() {
        requestPermissionsWithCode(getPermissionsToRequest(), permissionRequestCode);
    }

    private void requestPermissionsWithCode(String[] permissions, int requestCode) {
        PermissionUtils.requestPermissions(this, requestCode, permissions);
    }

    /**
     * Extra key shared by the writer, showPermissionGuideIfNeeded, and the reader, onCreate.
     */
    private static String previousIntentKey = "previous_intent";

    // 如果是第一次打开并且没有权限，则进入这个界面
    public static boolean showPermissionGuideIfNeeded(Activity context) {
        // The flag defaults to false and is written as true before the permission check. Once this
        // runs, later calls return false whether or not permissions were granted.
        Boolean isPermGuideShow = (Boolean) PreferenceHelper.getValue(context.getApplicationContext(), "caller_id_new_pref", "permission_guide", Boolean.FALSE);
        if (isPermGuideShow) {
            // 已经提示过
        } else {
            PreferenceHelper.putValue(context.getApplicationContext(), "caller_id_new_pref", "permission_guide", Boolean.TRUE);
            if (!PermissionUtils.hasRequiredPermissions(context.getApplicationContext())) {
                try {
                    Intent intent = new Intent(context, RequestPermissionsActivity.class);
                    // The caller's own intent is stored so launchPreviousScreen can restart it
                    // after the request.
                    intent.putExtra(previousIntentKey, context.getIntent());
                    context.startActivity(intent);
                    context.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True tells the caller it has been finished and the guide has taken over; this is
                // returned after the catch as well.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Logs one event for each group, phone and contacts, that is now fully held, then returns
        // to the saved screen.
        if (requestCode == permissionRequestCode) {
            if (PermissionUtils.hasPermissions(getApplicationContext(), PermissionUtils.getPhonePermissions())) {
                Analytics.logEvent(getApplicationContext(), "permission_phone_got_first");
            }
            if (PermissionUtils.hasPermissions(getApplicationContext(), PermissionUtils.CONTACTS_PERMISSIONS)) {
                Analytics.logEvent(getApplicationContext(), "permission_contacts_got_first");
            }
            launchPreviousScreen();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode == permissionRequestCode) {
            // Without a permanent denial, it only logs refusals for missing groups. With one, it
            // also stores pref_phone_key or pref_contact_key as true in the same preference file
            // for each group still missing.
            if (!PermissionUtils.somePermissionPermanentlyDenied(this, perms)) {
                if (PermissionUtils.lacksPermissions(getApplicationContext(), PermissionUtils.CONTACTS_PERMISSIONS)) {
                    Analytics.logEvent(getApplicationContext(), "permission_contacts_refuse_first");
                }
                if (PermissionUtils.lacksPermissions(getApplicationContext(), PermissionUtils.getPhonePermissions())) {
                    Analytics.logEvent(getApplicationContext(), "permission_phone_refuse_first");
                }
            } else {
                if (PermissionUtils.lacksPermissions(getApplicationContext(), PermissionUtils.getPhonePermissions())) {
                    PreferenceHelper.putValue(getApplicationContext(), "caller_id_new_pref", "pref_phone_key", Boolean.TRUE);
                    Analytics.logEvent(getApplicationContext(), "permission_phone_refuse_first");
                }
                if (PermissionUtils.lacksPermissions(getApplicationContext(), PermissionUtils.CONTACTS_PERMISSIONS)) {
                    PreferenceHelper.putValue(getApplicationContext(), "caller_id_new_pref", "pref_contact_key", Boolean.TRUE);
                    Analytics.logEvent(getApplicationContext(), "permission_contacts_refuse_first");
                }
            }
        }
        // The toast and relaunch run for any request code, unlike the logging above.
        ToastHelper.getInstance(this).show(getString(R.string.request_permission_app_failed));
        launchPreviousScreen();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Passes this activity as the PermissionCallbacks target, so the outcome is delivered
        // through the two methods above.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Reacts only to tv_request and then removes itself, so one click sends a single request.
     */
    private View.OnClickListener requestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_request) {
                requestRequiredPermissions();
                if(requestButton != null){
                    requestButton.setOnClickListener(null);
                }
            }
        }
    };
    private Intent previousIntent;
    private RelativeLayout startPageLayout;
    private TextView requestButton;

    /**
     * Back is swallowed, so this screen is left only through launchPreviousScreen.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starter attached no intent; launchPreviousScreen then takes its fallback
        // path.
        previousIntent = (Intent) getIntent().getExtras().get(previousIntentKey);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.splash_screen);
        TextView agreementView;
        startPageLayout = findViewById(R.id.rl_start_page);
        agreementView = findViewById(R.id.agreement);
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        requestButton = findViewById(R.id.tv_request);
        requestButton.setOnClickListener(requestClickListener);
        // Hides the start page layout and recolors the agreement links to black.
        findViewById(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPageLayout.setVisibility(View.GONE);
                agreementView.setLinkTextColor(getResources().getColor(R.color.black));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener so the button no longer refers to this activity.
        if(requestButton != null){
            requestButton.setOnClickListener(null);
        }
    }

}
