/*
 * Singleton that shows the custom consent screens and turns the stored choice into the ad SDK
 * consent setting. The choice is read as an int under pref_custom_consent_string in the
 * oxsdk_preferences file. Both show methods remember the dismiss listener, start the activity and
 * register for preference changes. When that key changes, the choice is applied through AdManager,
 * each change listener is told, and the manager unregisters, so each show handles one change.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import app.ads.AdManager;
import com.adsdk.android.ads.gdpr.custom.CustomConsentActivity;
import com.safedk.android.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class CustomConsentManager implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static volatile CustomConsentManager instance;

    public final SharedPreferences preferences;
    public final Context appContext;

    /**
     * Only the listener from the latest show call is kept; notifyDismiss calls it.
     */
    public ConsentDismissListener dismissListener;

    /**
     * Iterated under this object's lock each time the consent key changes.
     */
    public final Set<ConsentChangeListener> changeListeners = new HashSet<>();

    public CustomConsentManager(Context context) {
        this.appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("oxsdk_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Built from the first context passed in; later calls ignore their context.
     */
    public static CustomConsentManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CustomConsentManager.class) {
                if (instance == null) {
                    instance = new CustomConsentManager(context);
                }
            }
        }
        return instance;
    }

    public boolean needsConsent() {
        // No stored choice, read as the -1 default, means consent is still needed.
        return preferences != null && preferences.getInt("pref_custom_consent_string", -1) == -1;
    }

    @Nullable
    public static String getConsentString() {
        return GdprManager.INSTANCE.getSource();
    }

    public void showConsentActivity(Activity activity, ConsentDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        Intent intent = CustomConsentActivity.createCustomOptionsIntent(activity);
        safeStartActivity(activity, intent);
        // Registered after starting the activity; the listener removes itself after the first
        // change to the consent key.
        registerListener();
    }

    public void notifyDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Shows the privacy consent screen and listens for the user's choice.
     *
     * @param activity        the activity
     * @param dismissListener the dismiss listener
     */
    public void showCustomConsent(Activity activity, ConsentDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        Intent intent = CustomConsentActivity.createPrivacyIntent(activity);
        safeStartActivity(activity, intent);
        registerListener();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }


    public final void grantConsent() {
        AdManager.getInstance().setPrivacyConsent(true, appContext);
    }

    public final void revokeConsent() {
        AdManager.getInstance().setPrivacyConsent(false, appContext);
    }


    public final void registerListener() {
        if (preferences != null)
            preferences.registerOnSharedPreferenceChangeListener(this);
    }

    public final void unregisterListener() {
        if (preferences != null)
            preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("pref_custom_consent_string".equals(key)) {
            // -1 means unknown, 0 denied and 1 granted. Unknown leaves the SDK setting alone but
            // still tells listeners. Any other value applies nothing and notifies no one, yet
            // still unregisters.
            int userConsentChoice = preferences.getInt("pref_custom_consent_string", -1);

            switch (userConsentChoice) {
                case -1:
                    break;

                case 0:
                    revokeConsent();
                    break;

                case 1:
                    grantConsent();
                    break;
            }

            synchronized (this) {
                for (ConsentChangeListener changeListener : changeListeners) {
                    switch (userConsentChoice) {
                        case -1:
                            changeListener.onConsentUnknown();
                            break;

                        case 0:
                            changeListener.onConsentDenied();
                            break;

                        case 1:
                            changeListener.onConsentGranted();
                            break;
                    }
                }
            }
            // After this, later changes are ignored until another show call registers again.
            unregisterListener();
        }
    }

    /**
     * Logs the call and skips a null intent.
     */
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    public interface ConsentDismissListener {
        void onDismiss();
    }

    public interface ConsentChangeListener {
        void onConsentUnknown();

        void onConsentDenied();

        void onConsentGranted();
    }
}
