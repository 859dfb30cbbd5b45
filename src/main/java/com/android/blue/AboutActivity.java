/*
 * Shows the app's version and offers links to rate it, like it, email feedback, check for updates,
 * open privacy settings and share it. Most taps go to the single onClick dispatcher, which opens a
 * link or starts an intent and then logs an analytics event. onCreate binds the views and reads
 * the update flag once; onResume then uses that flag to enable or disable the update button.
 * onCreate must therefore run before onResume touches those fields. A feedback email carries a
 * device summary built on demand by buildDeviceInfo.
 */
package com.android.blue;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import app.ads.AdManager;

import caller.id.phone.number.block.R;

import ads.GdprManager;

import common.Analytics;

import app.util3.AppUtils;
import app.util3.ClickListenerAttacher;
import app.util3.DeviceUtils;
import app.util3.IntentUtils;
import app.util3.PreferenceUtils;

/**
 * Shows information about the app, such as its version, with links to rate, like, share or contact.
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
  private RelativeLayout checkVersionButton;
  private TextView newVersionText;
  private TextView newVersionTips;
  /**
   * Starts as true but is overwritten from preferences in onCreate before onResume first reads it.
   */
  private boolean updateAvailable = true;
  private long lastClickTime = 0;
  
  /**
   * Builds a one-line device summary for feedback emails, for example "[ Android : <name> /
   * <model> / 30 / 1080x2340 / <version>]" on API level 30 with a 1080 by 2340 display. There is
   * no space before the closing bracket. If any step throws, the partial buffer is dropped and an
   * empty string is returned, because msg is only assigned after the whole message is built.
   */
  private String buildDeviceInfo() {
        String msg = "";
        try {
            int OSVersion = Build.VERSION.SDK_INT;
            String model = Build.MODEL;
            String versionName = AppUtils.getVersionName(this);
            String android_infos = DeviceUtils.getAndroidVersionName();

            DisplayMetrics dm = new DisplayMetrics();
            // Reads the pixel size of the default display through the window manager, so it needs
            // the activity's window.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            String dispInfo = dm.widthPixels + "x" + dm.heightPixels;

            StringBuffer message = new StringBuffer();
            message.append("[ ");
            message.append("Android : ");
            message.append(android_infos);
            message.append(" / ");
            message.append(model);
            message.append(" / ");
            message.append(OSVersion);
            message.append(" / ");
            message.append(dispInfo);
            message.append(" / ");
            message.append(versionName);
            message.append("]");

            msg = message.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }




  /**
   * Hands this activity to the ad manager and returns false. It is registered as the logo's
   * long-click handler in onCreate.
   */
  private boolean onLogoLongClick(View v){
    AdManager.getInstance().attachActivity(this);
    return false;
  }

  @Override
  public void onClick(View v) {
    // Tapping the privacy settings row only reaches this method when consent is available, because
    // its listener is set only in that case in onCreate.
    switch (v.getId()) {
      case R.id.rate_us:{
        IntentUtils.openUrl(this, "http://update.example/app");
        Analytics.logEvent(this, "rated_about");
        break;
      }
      case R.id.like_us_on_facebook:{
        IntentUtils.openFacebookPage(this);
        Analytics.logEvent(this, "like_us_facebook_about");
        break;
      }case R.id.email_us:{
        IntentUtils.sendFeedbackEmail(this,buildDeviceInfo());
        Analytics.logEvent(this, "emailed_about");
        break;
      }
      // Opens the same address as the rate action but logs a different event. It is only reachable
      // while onResume has left the button clickable.
      case R.id.check_new_version:{
          IntentUtils.openUrl(this, "http://update.example/app");
          Analytics.logEvent(this, "updated_about");
        break;
      }
      case R.id.tv_privacy_settings:
        // Any exception from the consent dialog is swallowed, so a failure leaves the screen
        // unchanged.
        try {
          GdprManager.INSTANCE.showDialog(this, true, null);
        }catch (Exception e){
          // ignore failures showing the privacy settings
        }
      break;

    }
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);

    final Toolbar toolbar =  findViewById(R.id.setting_app_bar);
    toolbar.setTitle(R.string.about_activity_title);
    toolbar.setTitleTextColor(getResources().getColor(R.color.white));
    toolbar.setNavigationIcon(R.drawable.ic_nav_back);
    setSupportActionBar(toolbar);
    // The back arrow just finishes this activity.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    final TextView versionInfo = findViewById(R.id.version_info);
    versionInfo.setText(getString(R.string.about_version_info,
        AppUtils.getVersionName(this)));

    findViewById(R.id.rate_us).setOnClickListener(this);
    findViewById(R.id.like_us_on_facebook).setOnClickListener(this);
    findViewById(R.id.email_us).setOnClickListener(this);

    // The privacy row and its divider stay in their layout state unless consent is available. When
    // it is, they are shown and wired to onClick.
    if (GdprManager.INSTANCE.isConsentAvailable()){
      final TextView privacySettings = findViewById(R.id.tv_privacy_settings);
      final View divider = findViewById(R.id.divider_privacy_settings);

      privacySettings.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);

      privacySettings.setOnClickListener(this);
    }

    // Attaches only a long-press handler to the logo; the click handler is null.
    ClickListenerAttacher.attachClickListeners(
            new Handler(Looper.getMainLooper()),
            findViewById(R.id.logo),
            null,
            this::onLogoLongClick,
            15000L
    );

    checkVersionButton = findViewById(R.id.check_new_version);
    checkVersionButton.setOnClickListener(this);
    newVersionText = (TextView) findViewById(R.id.new_version);
    newVersionTips = (TextView) findViewById(R.id.new_version_tips);
    // Read only here. A change to the stored flag is not picked up by onResume until the activity
    // is created again.
    updateAvailable = PreferenceUtils.isUpdateAvailable(this);

    ((TextView)findViewById(R.id.agreement)).setMovementMethod(LinkMovementMethod.getInstance());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.about_menu, menu);

    final MenuItem shareMenuItem = menu.findItem(R.id.menu_share);
    // Forces the share item onto the toolbar instead of the overflow menu. Returning true from
    // both handlers shows the menu and consumes the share tap.
    MenuItemCompat.setShowAsAction(shareMenuItem,
        MenuItem.SHOW_AS_ACTION_ALWAYS);
    shareMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

      @Override
      public boolean onMenuItemClick(MenuItem item) {
        IntentUtils.shareApp(AboutActivity.this);
        return true;
      }
    });

    return true;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // With no update, the check button is made unclickable and the tips are set INVISIBLE, which
    // keeps their layout space so nothing shifts.
    if(updateAvailable) {
      checkVersionButton.setClickable(true);
      newVersionTips.setVisibility(View.VISIBLE);
      newVersionText.setText(getResources().getString(R.string.about_activity_update_version));
    }else {
      checkVersionButton.setClickable(false);
      newVersionTips.setVisibility(View.INVISIBLE);
      newVersionText.setText(getResources().getString(R.string.about_activity_version_best_new));
    }
  }
}
