package ads;

import android.app.Activity;
import android.content.Context;

import gdpr.ConsentCallback;
import gdpr.DismissListener;

/**
 * A consent back end that GdprManager drives: GoogleConsentManager (UMP) or MaxConsentManager.
 */
public interface ConsentManager {
    /** Called once the ad SDK is ready (GdprManager.attachContext). */
    void initialize(Context context);

    /** Starts the consent check; the callback hears whether the user is subject to GDPR. */
    void requestConsent(Activity activity, ConsentCallback callback);

    /** Shows the consent form (always when force) and tells whether it was shown. */
    boolean showConsentDialog(Activity activity, boolean force, DismissListener listener);

    boolean isGdprSubject();
}
