/*
 * Builds a scrollable debug panel over an activity that shows the ad SDK's client configuration,
 * the ad-loading service's counters and buffer, and per-profile waterfall status, and lets a
 * tester change a few config values. onCreate builds the whole view tree in code from the shared
 * ClientConfig that SdkManager returns, then binds to AdLoadingService as its last step. When that
 * binding connects, the connection fills in the counters, lists the ad buffer and registers this
 * dialog as the service's AdStatusListener, so onAdBufferChanged can rebuild the listing later.
 * Between onStart and onStop a local broadcast receiver refreshes the waterfall text, and dismiss
 * detaches the listener and releases the binding that onCreate requested.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import common.AdBuffer;
import common.AdItem;
import common.AdProfileFilter;
import common.AdProfileModel;
import common.AdProfileModelList;
import common.AdStatusListener;
import common.ButtonRippleHelper;
import common.ConfigUpdater;
import common.Logger;
import common.ResourceUtils;
import common.SdkManager;
import common.StringUtils;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingService;

/**
 * Implements AdStatusListener so the bound service can call onAdBufferChanged; that callback does
 * nothing unless boundToAdService is true.
 */
public class DebugDialog extends Dialog implements AdStatusListener {
    private static final String logTag = DebugDialog.class.getSimpleName();
    /**
     * The activity given to the constructor; most views and the SdkManager and XMLAttributes
     * lookups use it, while some views use getContext() instead.
     */
    private final Context context;
    /**
     * True from adServiceConnection's onServiceConnected until onServiceDisconnected or dismiss,
     * and it gates onAdBufferChanged.
     */
    private boolean boundToAdService = false;
    /**
     * Set true when onCreate requests the binding for adServiceConnection and false once dismiss
     * has released it.
     */
    private boolean adServiceBindRequested = false;
    /**
     * Vertical list inside the scroll view that holds every section; refreshAdQueue appends its
     * listing at the end, after the config dump.
     */
    private LinearLayout configContainer;
    private TextView startCmdText, activeWaterfallsText, bufferSizeText;
    private TextView displayedAdText;
    private LinearLayout adInfoContainer;
    /**
     * The ad queue listing added most recently, kept so refreshAdQueue can remove it before adding
     * a new one; null until the first refresh.
     */
    private LinearLayout adQueueLayout;
    /**
     * Set only by adServiceConnection, so it stays null until the binding connects; refreshAdQueue
     * and dismiss both check it for null.
     */
    private AdLoadingService adLoadingService;
    /**
     * Long-lived connection bound at the end of onCreate and unbound in dismiss; all the text
     * views it writes are created earlier in onCreate, so they exist when it runs.
     */
    private ServiceConnection adServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Logger.debug(logTag, "binding to AdLoadingService to set debug ad info");
            boundToAdService = true;
            // The cast requires the service's binder to be an AdLoadingService.ServiceBinder; any
            // other binder type would throw ClassCastException here.
            adLoadingService = ((AdLoadingService.ServiceBinder) service).getService();
            // Builds the first buffer listing before the listener is registered below, so later
            // buffer changes rebuild a listing that already exists.
            refreshAdQueue();
            startCmdText.setText("start cmd id = " + adLoadingService.getStartCmdId());
            activeWaterfallsText.setText("Active waterfalls = " + adLoadingService.getActiveWaterfallCount());
            bufferSizeText.setText("Buffersize = " + adLoadingService.getBufferSize());
            activeWaterfallsText.invalidate();
            bufferSizeText.invalidate();
            startCmdText.invalidate();
            // From here on the service calls onAdBufferChanged on this dialog; dismiss sets the
            // listener back to null.
            adLoadingService.setAdStatusListener(DebugDialog.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Stops onAdBufferChanged from rebuilding the queue; adLoadingService keeps its last
            // value, so dismiss can still clear the listener on it.
            boundToAdService = false;
            Logger.debug(logTag, "unbinding from AdLoadingService");
        }
    };
    private TextView waterfallStatusText;
    /**
     * Registered in onStart and unregistered in onStop; the "fill" extra is only logged, and each
     * broadcast rebuilds the waterfall text from SdkManager's current ad profiles.
     */
    private BroadcastReceiver adReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("mAdReceiver", "Got Fill: " + intent.getBooleanExtra("fill", false));
            refreshWaterfallStatus();
        }
    };

    /**
     * Takes an Activity rather than any Context because the dialog needs an activity window to
     * attach to.
     */
    public DebugDialog(Activity activity) {
        super(activity);
        this.context = activity;
    }

    /**
     * Rebuilds the ad queue listing from scratch: removes the previous listing, then adds a header
     * with the buffer size and one text view per buffered item. For example, a buffer of 2 items
     * gives 3 text views, the header and 2 rows. Does nothing until the service is connected.
     */
    private void refreshAdQueue() {
        if (adLoadingService != null) {
            if (adQueueLayout != null) {
                // Without this removal each buffer change would append another copy of the listing
                // below the old ones.
                configContainer.removeView(adQueueLayout);
                configContainer.invalidate();
            }
            adQueueLayout = new LinearLayout(getContext());
            adQueueLayout.setOrientation(LinearLayout.VERTICAL);
            AdBuffer adBuffer = adLoadingService.getAdBuffer();
            TextView bufferSize = new TextView(getContext());
            bufferSize.setTextColor(Color.BLACK);
            bufferSize.setText("\n\r---------------------------------------\n\r\n" +
                    "Ad queue buffer length is = " + adBuffer.size() + "\n");
            Logger.debug(logTag, "Ad queue buffer length is = " + adBuffer.size());
            adQueueLayout.addView(bufferSize);
            // Rows follow the order of AdBuffer's iterator; an empty buffer leaves only the header
            // reading length 0.
            for (AdItem ai : adBuffer) {
                TextView t = new TextView(getContext());
                t.setText(
                        "Ad buffer item = " +
                                ai.getDescription(getContext()) + "\n\n\r---------------------------------------\n\r\n");
                Logger.debug(logTag, "Ad buffer item = " + ai.getDescription(getContext()));
                t.setTextColor(Color.BLACK);
                adQueueLayout.addView(t);
            }
            configContainer.addView(adQueueLayout);
            configContainer.invalidate();
        }
    }

    /**
     * Builds a root vertical layout with a title header, a scroll view holding every section, and
     * a bottom bar with an OK button that dismisses the dialog, then requests the service binding
     * and sets the content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Must run before setContentView, since the platform refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(ResourceUtils.getDialogBackground(context));

        LinearLayout ll = new LinearLayout(context);
        LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(llparams);
        ll.setBackgroundColor(Color.WHITE);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText("Debug Dialog");
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        title.setTextColor(XMLAttributes.getInstance(context).getDialogTitleTextColor());
        title.setBackgroundColor(XMLAttributes.getInstance(context).getDialogTitleBackgroundColor());
        // Each dp value is converted to pixels with the display metrics and rounded up; for
        // example 20dp at density 2.0 gives 40px, and 16dp at density 1.5 gives 24px. With a null
        // context the padding falls back to 0.
        title.setPadding(
                context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
                0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics())) : 0);


        headerLayout.addView(title);

        ll.addView(headerLayout, layoutParams);


        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams scrollViewParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 2.0f);
        scrollViewParams2.topMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0;
        scrollViewParams2.bottomMargin = context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0;
        // Makes the content stretch to the scroll view's height when it is shorter than the
        // viewport.
        scrollView.setFillViewport(true);
        scrollView.setLayoutParams(scrollViewParams2);

        scrollView.setPadding(
                context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
                0,
                context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics())) : 0,
                0);
        // The shared config object; the checkboxes and buttons below write straight to it, while
        // the text views show the values as they were when onCreate ran.
        final ClientConfig clientConfig = SdkManager.getInstance(context).getClientConfig();
        configContainer = new LinearLayout(context);
        configContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout forceNofillLayout = new LinearLayout(context);
        forceNofillLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView forceNofillTxt = new TextView(context);
        forceNofillTxt.setText("Force nofill");
        forceNofillTxt.setTextColor(Color.BLACK);

        startCmdText = new TextView(context);
        startCmdText.setText("Start cmd id = 0");
        startCmdText.setTextColor(Color.BLACK);
        CheckBox forceNofill = new CheckBox(context);
        // The box starts from the stored flag and each toggle writes the new state back at once;
        // there is no separate save step.
        forceNofill.setChecked(clientConfig.isForceNofill());
        forceNofill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clientConfig.setForceNofill(isChecked);
            }
        });

        forceNofillLayout.addView(forceNofillTxt);
        forceNofillLayout.addView(forceNofill);
        forceNofillLayout.addView(startCmdText);

        activeWaterfallsText = new TextView(context);
        activeWaterfallsText.setText("Active wazerfalls");
        activeWaterfallsText.setTextColor(Color.BLACK);

        bufferSizeText = new TextView(context);
        bufferSizeText.setText("Buffersize");
        bufferSizeText.setTextColor(Color.BLACK);

        TextView afterCallLoadTextView = new TextView(context);
        // A snapshot taken when the dialog is created; it is not refreshed while the dialog stays
        // open.
        afterCallLoadTextView.setText("Aftercall created at = " + clientConfig.getAftercallCreatedAt()
                + "\nLoad type = " + clientConfig.getAftercallLoadType());
        afterCallLoadTextView.setTextColor(Color.BLACK);

        LinearLayout edittextLinearLayout = new LinearLayout(context);
        edittextLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1, shared by the three children of the row, so the label, field and
        // button each get one third of its width.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        TextView timeoutText = new TextView(context);
        timeoutText.setText("Set timeout in seconds: ");
        timeoutText.setTextColor(Color.BLACK);
        final EditText editText = new EditText(getContext());
        editText.setHint("(0=default)");
        editText.setTextColor(Color.BLACK);

        final Button okbutton = new Button(getContext());
        okbutton.setText("Ok");
        okbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is matched in order: "staging" or "production" in any letter case
                // switches the static base URL, a numeric string sets the debug ad timeout, and
                // anything else, including an empty field, does nothing.
                final String s = editText.getText().toString();
                // "staging" and "production" switch the server instead of setting a timeout
                if ("staging".equalsIgnoreCase(s)){
                    clientConfig.setStaging(true);
                    // SdkManager.baseUrl is a static field, so the switch affects every user of it
                    // in the process, not only this dialog.
                    SdkManager.baseUrl = "https://traffic.staging.adserver.example";
                    clientConfig.setConfigFetched(false);
                    Toast.makeText(context, "URL used = " + SdkManager.baseUrl, Toast.LENGTH_SHORT).show();
                } else if("production".equalsIgnoreCase(s)){
                    clientConfig.setStaging(false);
                    SdkManager.baseUrl = "https://traffic.adserver.example";
                    clientConfig.setConfigFetched(false);
                    Toast.makeText(context, "URL used = " + SdkManager.baseUrl, Toast.LENGTH_SHORT).show();
                } else
                if(!TextUtils.isEmpty(s) && StringUtils.isNumeric(s)){
                    clientConfig.setDebugAdTimeout(Long.valueOf(s));
                    Logger.debug(logTag, "time = " + s);

                    final Intent adLoadingServiceIntent = new Intent(getContext(), AdLoadingService.class);
                    // A one-shot connection separate from adServiceConnection; BIND_AUTO_CREATE
                    // starts the service if it is not running, and the callback unbinds itself
                    // when done.
                    getContext().bindService(adLoadingServiceIntent, new ServiceConnection() {
                        @Override
                        public void onServiceConnected(ComponentName arg0, IBinder service) {
                            Logger.debug(logTag, "binding to AdLoadingService to set debug time");
                            Logger.debug(logTag, "clientConfig.getDebugAdTimeout() = " + clientConfig.getDebugAdTimeout());
                            boundToAdService = true;
                            AdLoadingService adLoadingService = ((AdLoadingService.ServiceBinder) service).getService();
                            // Passes the value read back from clientConfig, so the service gets
                            // exactly what was stored above.
                            adLoadingService.setDebugAdTimeout(clientConfig.getDebugAdTimeout());
                            Toast.makeText(getContext(), "Debug time updated = " + s, Toast.LENGTH_SHORT).show();
                            startCmdText.setText("start cmd id = " + adLoadingService.getStartCmdId());
                            activeWaterfallsText.setText("Active waterfalls = " + adLoadingService.getActiveWaterfallCount());
                            bufferSizeText.setText("Buffersize = " + adLoadingService.getBufferSize());
                            activeWaterfallsText.invalidate();
                            bufferSizeText.invalidate();
                            startCmdText.invalidate();
                            // Releases only this one-shot connection; the connection from onCreate
                            // stays bound until dismiss.
                            getContext().unbindService(this);
                        }

                        @Override
                        public void onServiceDisconnected(ComponentName arg0) {
                            boundToAdService = false;
                            Logger.debug(logTag, "unbinding from AdLoadingService");
                        }
                    }, Context.BIND_AUTO_CREATE);
                }
            }
        });

        edittextLinearLayout.addView(timeoutText, buttonParams);
        edittextLinearLayout.addView(editText, buttonParams);
        edittextLinearLayout.addView(okbutton, buttonParams);

        adInfoContainer = new LinearLayout(context);
        adInfoContainer.setOrientation(LinearLayout.HORIZONTAL);

        TextView displayedAdTitle = new TextView(context);
        displayedAdTitle.setText("Displayed ad info = ");
        displayedAdTitle.setTextColor(Color.BLACK);
        adInfoContainer.addView(displayedAdTitle);

        final TextView referrerText = new TextView(getContext());
        referrerText.setTextColor(Color.BLACK);
        referrerText.setText("Referrer = " + clientConfig.getReferrer());

        final TextView isPremium = new TextView(context);
        isPremium.setTextColor(Color.BLACK);
        // The premium line shows the inverse of isAdsEnabled, so it reads true when ads are
        // disabled.
        isPremium.setText("Is premium = " + !clientConfig.isAdsEnabled() + "\nOwned itens = " + clientConfig.getOwnedItems()
                + "\nActive subs = " + clientConfig.getActiveSubs()
                + "\nSku from app = " + clientConfig.getSkuFromApp()
                + "\nSku from cdo = " + clientConfig.getSkuFromServer());

        final TextView targetSdkText = new TextView(context);
        targetSdkText.setTextColor(Color.BLACK);
        targetSdkText.setText("Target SDK = " + StringUtils.getTargetSdk(context));

        final TextView onClientSdkText = new TextView(context);
        onClientSdkText.setTextColor(Color.BLACK);
        // The comma-separated list is turned into one line per entry by replacing each comma with
        // a newline.
        onClientSdkText.setText("com.google.android.gms:play-services-ads:11.0.4,com.facebook.android:audience-network-sdk:4.23.0,com.mopub:mopub-sdk-banner:4.15.0,com.smaato:soma:5.0.8,com.flurry.android:ads:7.2.3".replace(",", "\n"));

        // Stays empty until setDisplayedAd is called.
        displayedAdText = new TextView(context);
        displayedAdText.setTextColor(Color.BLACK);
        adInfoContainer.addView(displayedAdText);

        TextView adInfo = new TextView(context);
        adInfo.setTextColor(Color.BLACK);
        // Shows three values twice: first as the server supplied them, then as found in the web
        // values under each one's configured key by StringUtils.findValue.
        adInfo.setText(
                "FROM SERVER\n" +
                        "MarsMedia: " + clientConfig.getMarsMediaFromServer() + "\n" +
                        "Tenjin: " + clientConfig.getTenjinFromServer() + "\n" +
                        "P3: " + clientConfig.getP3FromServer() + "\n\n" +
                        "FROM WEB\n" +
                        "MarsMedia: " + StringUtils.findValue(clientConfig.getWebValues(), clientConfig.getMarsMediaWebKey()) + "\n" +
                        "Tenjin: " + StringUtils.findValue(clientConfig.getWebValues(), clientConfig.getTenjinWebKey()) + "\n" +
                        "P3: " + StringUtils.findValue(clientConfig.getWebValues(), clientConfig.getP3WebKey()));

        final Button sendConfigButton = new Button(getContext());
        sendConfigButton.setText("Send config");
        sendConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled from onStarted until onFinished, so it cannot start
                // another sync while one is running; the update config button below calls the same
                // sync and differs only in its labels.
                ConfigUpdater.sync(getContext(), new ConfigUpdater.ConfigUpdateCallback() {
                    @Override
                    public void onStarted() {
                        sendConfigButton.setEnabled(false);
                        sendConfigButton.setText("Sending config...");
                    }

                    @Override
                    public void onFinished() {
                        sendConfigButton.setEnabled(true);
                        sendConfigButton.setText("Send config");
                    }
                });
            }
        });

        LinearLayout debugconfigLayout = new LinearLayout(getContext());
        debugconfigLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView debugConfig = new TextView(context);
        debugConfig.setTextColor(Color.BLACK);
        debugConfig.setText("Debug config");
        CheckBox disableConfigBox = new CheckBox(getContext());
        // Like the force nofill box, it starts from the stored flag and writes each change
        // straight back to clientConfig.
        disableConfigBox.setChecked(clientConfig.isDebugConfig());
        disableConfigBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                clientConfig.setDebugConfig(isChecked);
            }
        });

        final Button updateConfigButton = new Button(getContext());
        updateConfigButton.setText("Update config");
        updateConfigButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigUpdater.sync(getContext(), new ConfigUpdater.ConfigUpdateCallback() {
                    @Override
                    public void onStarted() {
                        updateConfigButton.setEnabled(false);
                        updateConfigButton.setText("Getting config...");
                    }

                    @Override
                    public void onFinished() {
                        updateConfigButton.setEnabled(true);
                        updateConfigButton.setText("Update config");
                    }
                });
            }
        });

        debugconfigLayout.addView(debugConfig);
        debugconfigLayout.addView(disableConfigBox);
        debugconfigLayout.addView(updateConfigButton);

        TextView configDump = new TextView(context);
        configDump.setTextColor(Color.BLACK);
        configDump.setText(clientConfig.toString());

        // Built here but not added to the dialog
        LinearLayout dummyResponseLayout = new LinearLayout(getContext());
        dummyResponseLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView dummyResponse = new TextView(context);
        dummyResponse.setTextColor(Color.BLACK);
        dummyResponse.setText("Dummy http code");
        dummyResponseLayout.addView(dummyResponse, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final EditText setDummyHttpCode = new EditText(getContext());
        // Brings up a numeric keyboard for this field.
        setDummyHttpCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The hint shows the current code; after a value is accepted the field is cleared and the
        // hint shows the new code.
        setDummyHttpCode.setHint("" + clientConfig.getDummyHttpCode());
        dummyResponseLayout.addView(setDummyHttpCode, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button okbutton2 = new Button(getContext());
        okbutton2.setText("ok");
        okbutton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String s = setDummyHttpCode.getText().toString();
                // An empty field is ignored, so tapping ok without typing leaves the stored code
                // unchanged.
                if (!TextUtils.isEmpty(s)) {
                    Logger.debug(logTag, "Code = " + s);
                    clientConfig.setDummyHttpCode(Integer.valueOf(s));
                    Toast.makeText(getContext(), "Code set to " + s, Toast.LENGTH_SHORT).show();
                    setDummyHttpCode.setText("");
                    setDummyHttpCode.setHint(s);
                }
            }
        });
        dummyResponseLayout.addView(okbutton2, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout waterfallLayout = new LinearLayout(getContext());
        waterfallLayout.setOrientation(LinearLayout.VERTICAL);
        TextView waterfallTitle = new TextView(context);
        waterfallTitle.setTextColor(Color.BLACK);
        waterfallTitle.setText("\nWaterfall status:");
        waterfallLayout.addView(waterfallTitle, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        waterfallStatusText = new TextView(getContext());
        waterfallStatusText.setTextColor(Color.BLACK);
        // Called only after waterfallStatusText is assigned, because refreshWaterfallStatus writes
        // into it.
        refreshWaterfallStatus();
        waterfallLayout.addView(waterfallStatusText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        configContainer.addView(waterfallLayout);
        // Every separator is a new TextView built in an instance initializer, because one view
        // cannot be added to two parents.
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(targetSdkText);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(forceNofillLayout);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(referrerText);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(activeWaterfallsText);
        configContainer.addView(bufferSizeText);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(afterCallLoadTextView);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(edittextLinearLayout);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(isPremium);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(onClientSdkText);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(adInfoContainer);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(adInfo);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        configContainer.addView(sendConfigButton);
        configContainer.addView(debugconfigLayout);
        configContainer.addView(new TextView(context) {{
            setText("\n\r---------------------------------------\n\r");
            setTextColor(Color.BLACK);
        }});
        // The config dump is the last fixed section, so the ad queue listing that refreshAdQueue
        // appends always shows below it.
        configContainer.addView(configDump);
        Logger.debug(logTag, clientConfig.toString());
        scrollView.addView(configContainer);
        ll.addView(scrollView, scrollViewParams);
        LinearLayout buttonLayout = new LinearLayout(context);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

        final Button okButton = new Button(context);
        okButton.setText(android.R.string.ok);
        okButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        okButton.setTextColor(XMLAttributes.getInstance(context).getButtonTextColor());
        okButton.setBackgroundColor(XMLAttributes.getInstance(context).getButtonBackgroundColor());
        okButton.setClickable(true);
        // Tints the background while the button is pressed and clears the tint on up or cancel;
        // returning false lets the event go on to the click listener, which dismisses the dialog.
        okButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Button btn = (Button) v;
                        btn.getBackground().setColorFilter(0xAAFFFFFF, PorterDuff.Mode.SRC_ATOP);
                        btn.invalidate();
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Button btn1 = (Button) v;
                        btn1.getBackground().clearColorFilter();
                        btn1.invalidate();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout.LayoutParams okButtonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        okButton.setPadding(0,
                (context != null ?
                        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0),
                0,
                (context != null ?
                        (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics())) : 0));
        okButton.setMinHeight(context != null ? (int) Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics())) : 0);

        // On API 21 and later the button sits in a FrameLayout with the button color and gets a
        // ripple; older versions use a drawable background instead. In the first branch the
        // weighted layout params go to the frame, not to the button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout okButtonFramelayout = new FrameLayout(context);
            okButtonFramelayout.setBackgroundColor(XMLAttributes.getInstance(context).getButtonBackgroundColor());
            okButtonFramelayout.addView(okButton);

            buttonLayout.addView(okButtonFramelayout, okButtonLayoutParams);
            new ButtonRippleHelper().applyRipple(context, okButton, XMLAttributes.getInstance(context).getRippleColor());
        } else {
            okButton.setBackgroundDrawable(ResourceUtils.getButtonBackground(context));
            buttonLayout.addView(okButton, okButtonLayoutParams);
        }
        ll.addView(buttonLayout, buttonLayoutParams);
        // The binding is requested last, so every field that adServiceConnection touches already
        // exists when it connects.
        Intent adLoadingServiceIntent = new Intent(getContext(), AdLoadingService.class);
        getContext().bindService(adLoadingServiceIntent, adServiceConnection, Context.BIND_AUTO_CREATE);
        // Lets dismiss unbind only when a bind was requested, since unbinding a connection that
        // was never bound throws IllegalArgumentException.
        adServiceBindRequested = true;

        setContentView(ll);
    }

    /**
     * Writes one line per ad profile that passes the filter: "name status" once the profile is
     * done, otherwise "name waiting...". For example, profile A done with status S and profile B
     * still loading give "A S\nB waiting...\n"; no profiles give empty text. Called from onCreate
     * and on each broadcast adReceiver gets.
     */
    private void refreshWaterfallStatus() {
        AdProfileModelList adProfileModels = SdkManager.getInstance(context).getAdConfig().getAdProfiles()
                .filter(AdProfileFilter.create(2)).getModels();
        Logger.debug(logTag, "adProfileModels size = " + adProfileModels.size());
        waterfallStatusText.setText("");

        StringBuilder sb = new StringBuilder();
        for (AdProfileModel adProfileModel : adProfileModels) {
            Logger.info(logTag, adProfileModel.toString());
            if (adProfileModel.isDone()) {
                sb.append(adProfileModel.getName())
                        .append(" ")
                        .append(adProfileModel.getStatus())
                        .append("\n");
            } else {
                sb.append(adProfileModel.getName())
                        .append(" waiting...\n");
            }
        }
        waterfallStatusText.setText(sb);
        waterfallStatusText.invalidate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so each registration is removed; only broadcasts with the action
        // "ad-received-status" sent through LocalBroadcastManager in this process reach the
        // receiver.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                adReceiver, new IntentFilter("ad-received-status"));
    }

    @Override
    protected void onStop() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(adReceiver);
        super.onStop();
    }

    /**
     * Must be called after onCreate, because displayedAdText is assigned there; a null item shows
     * "No ad", any other item shows its description.
     */
    public void setDisplayedAd(AdItem adItem) {
        if (adItem == null) {
            displayedAdText.setText("No ad");
        } else {
            displayedAdText.setText(adItem.getDescription(getContext()));
        }
        adInfoContainer.invalidate();
    }

    @Override
    public void dismiss() {
        Logger.debug(logTag, "dismiss, boundToAdLoadingService = " + boundToAdService);
        if (adLoadingService != null) {
            adLoadingService.setAdStatusListener(null);
        }
        if (adServiceBindRequested) {
            getContext().unbindService(adServiceConnection);
            adServiceBindRequested = false;
            boundToAdService = false;
        }
        super.dismiss();
    }

    @Override
    public void onAdBufferChanged() {
        if (boundToAdService) {
            refreshAdQueue();
        }
    }
}
