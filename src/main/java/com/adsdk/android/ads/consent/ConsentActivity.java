/*
 * Shows a consent screen in one container, either the choice fragment or the details fragment, and
 * saves the user's answer as an int preference when the activity closes. The static intent
 * builders pick the first screen through the "target_ui" extra, which onCreate reads. Fragment
 * callbacks set currentConsent and call finish. When the activity is really finishing, onDestroy
 * writes that value and tracks a yes or no event. Back from a details screen opened through "more"
 * returns to the choice screen, while back on the first screen closes the activity.
 */
package com.adsdk.android.ads.consent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import caller.id.phone.number.block.R;
import storage.ConsentStorageProvider;
import tracking.ConsentEventTracker;

public class ConsentActivity extends AppCompatActivity
        implements ConsentChoiceFragment.ConsentChoiceListener, ConsentDetailsFragment.ConsentDetailsListener {

    /**
     * Consent value held in memory: -1 when none is stored, 1 for accept and 0 for reject. It is
     * loaded in onCreate and written to preferences only when the activity closes.
     */
    private int currentConsent = -1;

    public static Intent newSummaryIntent(Context context) {
        Intent intent = new Intent(context, ConsentActivity.class);
        // 0 selects the choice screen, and it is also the default when the extra is absent.
        intent.putExtra("target_ui", 0);
        return intent;
    }

    public static Intent newDetailsIntent(Context context) {
        Intent intent = new Intent(context, ConsentActivity.class);
        intent.putExtra("target_ui", 1);
        return intent;
    }

    private void saveConsentChoice(int choice) {
        // Any value other than 1, including -1 for no answer, is tracked as a "no" event.
        if (choice == 1) {
            ConsentEventTracker.trackEvent("consent_gdpr_yes", null);
        } else {
            ConsentEventTracker.trackEvent("consent_gdpr_no", null);
        }
        SharedPreferences sharedPreferences = ConsentStorageProvider.from(this).getPreferences();
        // With no preferences available, the event is still tracked but nothing is stored.
        if (sharedPreferences != null) {
            SharedPreferences.Editor localEditor = sharedPreferences.edit();
            int preConsent = sharedPreferences.getInt("pref_custom_consent_string", -1);
            if (preConsent == -1 && choice == -1) {
                localEditor.remove("pref_custom_consent_string").apply();
            }
            localEditor.putInt("pref_custom_consent_string", choice).apply();
        }
    }

    @Override
    public void onMoreClicked() {
        ConsentEventTracker.trackEvent("click_sdk_consent_more", null);
        showDetailsFragment();
    }

    private void showDetailsFragment() {
        // Reuses a details fragment the manager already holds under this tag before creating a new
        // one.
        Fragment details = getSupportFragmentManager().findFragmentByTag(ConsentDetailsFragment.DETAILS_TAG);
        if (details == null) {
            details = ConsentDetailsFragment.newInstance();
        }

        // The transaction goes on the back stack so that back returns to the choice screen instead
        // of closing the activity.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ad_sdk_consent_container,
                        details,
                        ConsentDetailsFragment.DETAILS_TAG)
                .addToBackStack(ConsentDetailsFragment.DETAILS_TAG)
                .commit();
    }

    @Override
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            startActivityLogged(this, intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.oxsdk_consent_consent_open_failed), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        ConsentEventTracker.trackEvent("click_sdk_consent_back_key", null);
        // An empty back stack means the first screen is showing, so back closes the activity and
        // stores the current value. Otherwise back pops the details screen.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            saveConsentChoice(currentConsent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.oxsdk_consent_activity);
        SharedPreferences sharedPreferences = ConsentStorageProvider.from(this).getPreferences();
        // Defaults to -1 when the key has never been written.
        currentConsent = sharedPreferences.getInt("pref_custom_consent_string", -1);

        int targetUi = getIntent().getIntExtra("target_ui", 0);

        // After recreation the fragment manager restores the shown fragment itself, so adding one
        // here would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }

        // commitNow attaches the fragment at once. A details fragment opened this way is not on
        // the back stack, so back closes the activity.
        if (targetUi == 1) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ad_sdk_consent_container, ConsentDetailsFragment.newInstance(), ConsentDetailsFragment.DETAILS_TAG)
                    .commitNow();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.ad_sdk_consent_container, ConsentChoiceFragment.newInstance(), ConsentChoiceFragment.CHOICE_TAG)
                    .commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        // A recreation (a rotation) is no close, and saves nothing.
        if (isFinishing()) {
            saveConsentChoice(currentConsent);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveAndAccept() {
        ConsentEventTracker.trackEvent("click_sdk_consent_save_accept", null);
        // Example: accept sets 1, then finish makes isFinishing true in onDestroy, which stores 1
        // and tracks "consent_gdpr_yes".
        currentConsent = 1;
        finish();
    }

    @Override
    public void onSaveChoice(boolean choice) {
        ConsentEventTracker.trackEvent(choice ? "click_sdk_consent_save_accept" : "click_sdk_consent_save_reject", null);
        // true stores 1 and false stores 0, both through the same finish path.
        currentConsent = choice ? 1 : 0;
        finish();
    }

    @Override
    public void onDismiss(boolean byUser) {
        // byUser is ignored, so a dismiss acts exactly like pressing back.
        onBackPressed();
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivityLogged(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
