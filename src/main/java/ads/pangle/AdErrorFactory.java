/*
 * Builds Google Mobile Ads AdError objects that pair an error code and message with one of two
 * fixed domain strings, one for mediation and one for Pangle.
 */
package ads.pangle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;

public class AdErrorFactory {

    @NonNull
    public static AdError createMediationError(int code, @NonNull String message) {
        return new AdError(code, message, "com.google.ads.mediation.pangle");
    }

    @NonNull
    public static AdError createPangleError(int code, @NonNull String message) {
        return new AdError(code, message, "com.pangle.ads");
    }
}
