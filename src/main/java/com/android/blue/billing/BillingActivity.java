/*
 * Shows the subscription paywall, starts Play Billing purchases and reacts to their results.
 * BillingManager calls back into this activity: onProductsReady leads to querySkuDetails, which
 * fills the month and year prices, and onPurchasesUpdated records ownership flags and preferences.
 * onClick uses the currentSku and currentPurchase that onPurchasesUpdated stored to choose a plain
 * purchase or an upgrade or downgrade. It then sets awaitingPurchaseResult, so the next
 * subscription result logs an event, shows a toast, relaunches the app and closes the paywall.
 * onResume starts a looping highlight animation on the yearly option, and onPause stops it.
 */
package com.android.blue.billing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import caller.id.phone.number.block.R;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.safedk.android.utils.Logger;

import billing.BillingManager;
import billing.SkuIdProvider;

import app.premium.PremiumPrefs;
import app.util3.DimensionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.Analytics;
import common.PreferenceHelper;

import toast.ToastUtils;

public class BillingActivity extends AppCompatActivity implements View.OnClickListener,
        BillingManager.BillingManagerListener {
  /**
   * Product ID of the last PURCHASED premium or subscription item seen in onPurchasesUpdated, or
   * empty if there is none; onClick compares it with the tapped plan to find the plan being
   * replaced.
   */
  private String currentSku = "";
  private boolean hasPremium = false;
  private boolean hasSubscription = false;
  /**
   * True once onClick has launched a purchase flow. onPurchasesUpdated then treats a subscription
   * as a new buy rather than one reported by the queryPurchases call in onResume.
   */
  private boolean awaitingPurchaseResult = false;

  private RelativeLayout yearRelativeLayout;
  /**
   * Looping set returned by playBlingAnimation in onResume and cancelled in onPause.
   */
  @Nullable
  private AnimatorSet blingAnimator;

  private FrameLayout subsOneYearLayout;
  private ImageView closeButton;
  private LinearLayout subsOneMonthLayout;
  private ImageView blingImage;
  private TextView freeVersionView;
  private TextView monthPriceView;
  private TextView yearPriceView;

  /**
   * Subscription purchase whose token is handed to launchUpdatePurchaseFlow when the user switches
   * plans.
   */
  private Purchase currentPurchase;
  private BillingManager billingManager;

  /**
   * Clears the purchase state.
   */
  private void resetState() {
    currentSku = "";
    hasPremium = false;
    hasSubscription = false;
    awaitingPurchaseResult = false;
  }

  private void onSkuDetailsLoaded(BillingResult result, List<SkuDetails> list) {
    // A null list is ignored, so the prices set in init stay on screen.
    if (list == null) {
      return;
    }

    for (SkuDetails details : list) {
      showPriceOnUi(details);
    }
  }


  private void updatePrice(SkuDetails details) {
    // Only these two IDs have views here; details for any other SKU change nothing.
    if ("ci_1_month".equals(details.getSku())) {
      monthPriceView.setText(
          getString(R.string.text_subs_one_month_subtitle, details.getPrice()));
    } else if ("ci_1_year".equals(details.getSku())) {
      yearPriceView.setText(
          getString(R.string.text_subs_one_year_subtitle, details.getPrice()));
    }
  }

  /**
   * Shakes the yearly option, then sweeps the bling image across it, and repeats forever. The
   * caller must remove the listeners before cancelling, or the set restarts itself.
   */
  private static AnimatorSet playBlingAnimation(Context context, final View relativeLayout,
                                                final View bling) {
    // Horizontal shake that swings 25, 15 and then 6 pixels each way and settles back at 0.
    ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(relativeLayout,
        "translationX", 0.0f, 25.0f, -25.0f, 15.0f, -15.0f, 6.0f, -6.0f, 0.0f);
    shakeAnimator.setDuration(1000);
    shakeAnimator.setStartDelay(200);
    shakeAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (bling != null) {
          bling.setVisibility(View.VISIBLE);
        }
      }
    });

    // The sweep runs from 42dp left of its resting place to the dp_330 dimension in pixels, so the
    // image passes fully across the option.
    int screenWidth = context.getResources().getDimensionPixelOffset(R.dimen.dp_330);
    ObjectAnimator blingAnimator = ObjectAnimator.ofFloat(bling,
        "translationX", -DimensionUtils.dpToPx(context, 42.0f), screenWidth);
    blingAnimator.setDuration(1200);
    blingAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (bling != null) {
          bling.setVisibility(View.GONE);
        }
      }
    });

    AnimatorSet set = new AnimatorSet();
    // Restarting on end makes the loop endless. Cancelling also calls onAnimationEnd, which is why
    // onPause removes the listeners first.
    set.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        set.start();
      }
    });
    set.playSequentially(shakeAnimator, blingAnimator);
    set.start();
    return set;
  }

  private void querySkuDetails() {
    // use the cached sku details if present, otherwise query them
    Map<String, SkuDetails> cached = BillingManager.skuDetailsCache;
    // An empty cache triggers an async query whose result goes through onSkuDetailsLoaded;
    // otherwise the cached details are shown at once.
    if (cached.isEmpty()) {
      BillingActivity activity = this;
      billingManager.querySkuDetailsAsync((result, list) ->
          activity.onSkuDetailsLoaded(result, list));
    } else {
      for (SkuDetails details : cached.values()) {
        showPriceOnUi(details);
      }
    }
  }

  private void restartApp(Context context) {
    // Any exception while building or starting the launch intent is printed and swallowed, so the
    // caller still goes on to finish.
    if (context != null) {
      // relaunch the app's launcher activity
      try {
        Intent i = context.getPackageManager()
            .getLaunchIntentForPackage(context.getPackageName());

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startContextActivity(context, i);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void showPriceOnUi(SkuDetails details) {
    BillingActivity activity = this;
    // Posts to the main thread because this can run from the async SKU query callback, and views
    // may only be touched there.
    runOnUiThread(() -> activity.updatePrice(details));
  }

  private void init() {
    awaitingPurchaseResult = false;

    // init the billing manager
    billingManager = new BillingManager(this, this);

    // init ui
    closeButton = findViewById(R.id.iv_close);
    yearRelativeLayout = findViewById(R.id.relative_subs_one_year);
    subsOneYearLayout = (FrameLayout) findViewById(R.id.subs_one_year_layout);
    // Both plan views route to onClick, which tells them apart by view ID.
    subsOneYearLayout.setOnClickListener(this);
    subsOneMonthLayout = (LinearLayout) findViewById(R.id.subs_one_month_layout);
    subsOneMonthLayout.setOnClickListener(this);
    blingImage = findViewById(R.id.iv_bling);
    monthPriceView = findViewById(R.id.tv_month_price);
    yearPriceView = findViewById(R.id.tv_year_price);
    // These texts stay until updatePrice replaces them with the store price for each SKU.
    monthPriceView.setText(getString(R.string.text_subs_one_month_subtitle, "$0.99"));
    yearPriceView.setText(getString(R.string.text_subs_one_year_subtitle, "$5.99"));
    freeVersionView = (TextView) findViewById(R.id.tv_free_version);
    freeVersionView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  // 设置字体下划线
    freeVersionView.getPaint().setAntiAlias(true); // 抗锯齿
    // The free-version link and the close button both log their own event and just finish without
    // purchasing.
    freeVersionView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Analytics.logEvent(BillingActivity.this, "subs_free_click");
        finish();
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Analytics.logEvent(BillingActivity.this, "subs_close");
        finish();
      }
    });
  }

  @Override
  public void onPurchasesUpdated(List<Purchase> purchases) {
    Log.d("billing", "billing  onPurchasesUpdated()...");
    // No purchases clears both flags and later stores pref_subs_user as false.
    if (purchases == null || purchases.isEmpty()) {
      hasSubscription = false;
      hasPremium = false;
    } else {
      for (Purchase purchase : purchases) {
        // Only PURCHASED items count, and only the first SKU of each. A later match overwrites
        // currentSku, so with month and year both owned, the last one in the list wins.
        if (purchase == null
            || purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
          continue;
        }
        ArrayList<String> skuList = purchase.getSkus();
        String sku = "";
        if (skuList.size() > 0) {
          sku = skuList.get(0);
        }
        if (sku.equals("ci_pro_no_ads")) {
          hasPremium = true;
          currentSku = sku;
        }
        if (sku.equals("ci_1_month")
            || sku.equals("ci_3_month")
            || sku.equals("ci_1_year")) {
          hasSubscription = true;
          currentSku = sku;
          currentPurchase = purchase;
        }
      }
    }

    // Premium wins over a subscription and returns early, so PremiumPrefs.setProductId is skipped
    // in that case.
    if (hasPremium) {
      // pay premium
      PreferenceHelper.put(
          getApplicationContext(), "pref_messages_premium", 1);
      return;
    } else if (hasSubscription) {
      PreferenceHelper.put(
          getApplicationContext(), "pref_subs_user", true);
      // pay month or year
      if (awaitingPurchaseResult) {
        switch (currentSku) {
          case "ci_1_month":
            Analytics.logEvent(getApplicationContext(),
                "subs_monthly_try");
            break;
          case "ci_1_year":
            Analytics.logEvent(getApplicationContext(),
                "subs_yearly_try");
            break;
        }

        ToastUtils.makeText(this,
            getResources().getString(R.string.pro_old_user_tip),
            0).show();

        restartApp(this);
        finish();
      }
    } else {
      PreferenceHelper.put(
          getApplicationContext(), "pref_subs_user", false);
    }

    PremiumPrefs.setProductId(currentSku);
  }

  @Override
  public void onBillingError(int result) {
    // Codes 6, 3 and 2 each show their own toast; any other code is only logged.
    Log.d("billing", "onBillingError()...  result = " + result);
    // 只提示错误，不做其他任何处理
    switch (result) {
      case 6:
        ToastUtils.makeText(getApplicationContext(),
            getString(R.string.subs_unknow_error), 0).show();
        break;
      case 3:
        ToastUtils.makeText(getApplicationContext(),
            getString(R.string.subs_error_tip1), 0).show();
        break;
      case 2:
        ToastUtils.makeText(getApplicationContext(),
            getString(R.string.network_unavailable), 0).show();
    }
  }

  @Override
  public void onBackPressed() {
    // Back goes through the close button so it logs subs_close the same way.
    if (closeButton != null) {
      closeButton.performClick();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    String sku = "";
    // 之前已购买的套餐ID，没有则为空。
    String oldSku = "";
    // Only the two plan views set sku; a click from any other view leaves it empty and returns
    // below.
    switch (v.getId()) {
      case R.id.subs_one_year_layout:
        Analytics.logEvent(this, "subs_yearly_click");
        sku = "ci_1_year";
        // 之前已经付费了，但是这次又想要购买其他的套餐。否则都为空。
        if (!"ci_1_year".equals(currentSku)) {
          oldSku = currentSku;
        }
        break;
      case R.id.subs_one_month_layout: {
        Analytics.logEvent(this, "subs_monthly_click");
        sku = "ci_1_month";
        // 之前已经付费了，但是这次又想要购买其他的套餐。否则都为空。
        if (!"ci_1_month".equals(currentSku)) {
          oldSku = currentSku;
        }
      }
    }

    // Premium owners are stopped here, after the click event is already logged.
    if (hasPremium) {
      ToastUtils.makeText(getApplicationContext(),
          getString(R.string.pro_old_user_tip), 0).show();
      return;
    }

    if (TextUtils.isEmpty(sku)) {
      return;
    }

    Log.d("billing", "oldSku = " + oldSku);

    try {
      if (billingManager != null && !TextUtils.isEmpty(sku)) {
        List<String> tmpList = SkuIdProvider.getSkuList("subs");
        ArrayList<String> skuList = new ArrayList<>(tmpList);

        // upgrade or downgrade subs
        if (!TextUtils.isEmpty(oldSku) && currentPurchase != null) {
          billingManager.launchUpdatePurchaseFlow(sku, skuList, oldSku,
              currentPurchase.getPurchaseToken(), "subs");
        } else {
          billingManager.launchPurchaseFlow(sku, skuList,
              "subs");
        }

        // Set only after a launch call returns normally; if it throws, the catch below clears the
        // flag.
        awaitingPurchaseResult = true;
      }
    } catch (Exception e) {
      e.printStackTrace();
      awaitingPurchaseResult = false;
    }
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.billing_activity);
    Analytics.logEvent(BillingActivity.this, "subs_show");
    init();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    resetState();
    if (billingManager != null) {
      billingManager.destroy();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The yearly layout and the animator set must both exist before the looping set is stopped.
    if (blingAnimator != null && yearRelativeLayout != null) {
      yearRelativeLayout.clearAnimation();
      blingAnimator.removeAllListeners();
      blingAnimator.cancel();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Purchases are queried only while the billing client reports code 0, and their result arrives
    // in onPurchasesUpdated.
    if (billingManager != null
        && billingManager.getBillingClientResponseCode() == 0) {
      billingManager.queryPurchases();
    }

    if (yearRelativeLayout != null) {
      // A fresh set is built on every resume, since onPause cancels the previous one and removes
      // its listeners.
      blingAnimator = playBlingAnimation(this, yearRelativeLayout, blingImage);
    }
  }

  @Override
  public void onProductsReady() {
    querySkuDetails();
  }

  public static void startContextActivity(Context context, Intent intent) {
    // Logs a fixed trace line, then starts the intent; a null intent is skipped without error.
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    } else {
      context.startActivity(intent);
    }
  }
}
