/*
 * Hosts the consent flow, opening on the privacy notice or directly on the options screen
 * depending on the target_ui extra, and implements both fragments' listeners. Listeners that close
 * the screen first set selectedConsent to 1 for accept or 0 for reject. The value is written to
 * preferences when the activity finishes, and the consent manager is told of the dismissal after
 * destruction. A Back with an empty back stack also closes and saves whatever selectedConsent
 * holds, which is the stored value or -1.
 */
package com.adsdk.android.ads.gdpr.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ads.AdEventLogger;
import ads.CustomConsentManager;

import com.safedk.android.utils.Logger;
import caller.id.phone.number.block.R;

public class CustomConsentActivity extends AppCompatActivity implements
        ConsentPrivacyFragment.PrivacyListener, ConsentOptionFragment.ConsentListener {
    /**
     * Intent that opens on the privacy notice, target_ui 0.
     */
    public static Intent createPrivacyIntent(Context context) {
        Intent intent = new Intent(context, CustomConsentActivity.class);
        intent.putExtra("target_ui", 0);

        return intent;
    }

    /**
     * Intent that opens directly on the options screen, target_ui 1.
     */
    public static Intent createCustomOptionsIntent(Context context) {
        Intent intent = new Intent(context, CustomConsentActivity.class);
        intent.putExtra("target_ui", 1);

        return intent;
    }

    /**
     * Value saved on close: -1 when no choice is made, 1 for accept, 0 for reject. onCreate
     * overwrites it with the stored value.
     */
    public int selectedConsent = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);

        setContentView(R.layout.oxsdk_consent_activity);

        CustomConsentManager consentManager2 = CustomConsentManager.getInstance(this);
        // Unlike the options fragment, a missing key reads as -1 here, so leaving without choosing
        // keeps the no-choice value.
        selectedConsent = consentManager2.getPreferences().getInt("pref_custom_consent_string", -1);

        // Any value other than 1, including a missing extra, shows the privacy notice.
        int targetUi = getIntent().getIntExtra("target_ui", 0);
        // Only the first creation adds a fragment; after a recreation the fragment manager
        // restores the one already shown.
        if (savedInstanceState == null) {
            if (targetUi == 1) {
                // commitNow without addToBackStack makes this the base screen, so Back here
                // reaches the finish branch of onBackPressed.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.ad_sdk_consent_container, ConsentOptionFragment.newInstance(), ConsentOptionFragment.TAG)
                        .commitNow();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.ad_sdk_consent_container, ConsentPrivacyFragment.newInstance(), ConsentPrivacyFragment.TAG)
                        .commitNow();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Every close saves the current selection, whichever way the screen was left. A
        // recreation (a rotation) is no close.
        if (isFinishing()) {
            saveConsent(selectedConsent);
        }
        super.onDestroy();
        if (isFinishing()) {
            // The manager hears of the dismissal only on a real close, after the save above.
            CustomConsentManager.getInstance(this).notifyDismiss();
        }
    }

    /**
     * Logs yes only for 1, so both 0 and -1 are logged as no, then writes the value under the same
     * key read in onCreate. With no preferences object nothing is stored.
     */
    public final void saveConsent(int consentValue) {
        if (consentValue == 1) {
            AdEventLogger.logFiltered("consent_gdpr_yes", null);
        } else {
            AdEventLogger.logFiltered("consent_gdpr_no", null);
        }

        CustomConsentManager consentManager2 = CustomConsentManager.getInstance(this);
        SharedPreferences pref = consentManager2.getPreferences();
        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            int oldValue = pref.getInt("pref_custom_consent_string", -1);
            if (oldValue == -1 && consentValue == -1) {
                editor.remove("pref_custom_consent_string").apply();
            }

            editor.putInt("pref_custom_consent_string", consentValue).apply();
        }
    }

    /**
     * Reuses a fragment already registered under the options tag, else creates one; adding it to
     * the back stack lets Back return to the privacy notice.
     */
    public final void showOptionsFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(ConsentOptionFragment.TAG);
        if (fragment == null) {
            fragment = ConsentOptionFragment.newInstance();
        }

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ad_sdk_consent_container, fragment, ConsentOptionFragment.TAG)
                .addToBackStack(ConsentOptionFragment.TAG)
                .commit();
    }

    @Override
    public void onAccept() {
        AdEventLogger.logFiltered("click_sdk_consent_save_accept", null);
        selectedConsent = 1;

        // finish leads to onDestroy, which stores the 1 just set.
        finish();
    }

    @Override
    public void onMore() {
        AdEventLogger.logFiltered("click_sdk_consent_more", null);
        showOptionsFragment();
    }

    @Override
    public void onBackClicked(boolean value) {
        // The checkbox value is not used. If options were reached via More, Back pops to the
        // privacy notice. If the activity opened on options, the back stack is empty, so the
        // activity closes and saves the unchanged selectedConsent.
        onBackPressed();
    }

    @Override
    public void onLinkSelected(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // When no app can handle the link, a long toast reports the failure instead of the
        // exception escaping.
        try {
            startActivitySafely(this, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.oxsdk_consent_consent_open_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSaveClicked(boolean value) {
        AdEventLogger.logFiltered(value ? "click_sdk_consent_save_accept" :
                "click_sdk_consent_save_reject", null);
        // Example: a ticked box stores 1 and an empty box stores 0 once onDestroy runs.
        selectedConsent = value ? 1 : 0;

        finish();
    }

    @Override
    public void onBackPressed() {
        AdEventLogger.logFiltered("click_sdk_consent_back_key", null);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // An empty back stack means the base screen is showing, so Back closes the consent flow.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            finish();
            // Force consent saving back key clicked
            saveConsent(selectedConsent);
        } else {
            // Otherwise the framework pops the options screen back to the privacy notice.
            super.onBackPressed();
        }
    }

    /** Logs the call, then starts the activity unless the intent is null. */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
