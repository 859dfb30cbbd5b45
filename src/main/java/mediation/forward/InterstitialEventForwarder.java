/*
 * Relays ad events to a MediationInterstitialListener and hands over the stored interstitial
 * adapter with every callback, so each call names its source adapter.
 */
package mediation.forward;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public class InterstitialEventForwarder {

    final MediationInterstitialListener listener;
    final MediationInterstitialAdapter adapter;

    public InterstitialEventForwarder(MediationInterstitialListener listener, MediationInterstitialAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    public void forwardEvent(com.google.ads.mediation.unity.a_2.b_2 eventType) {
        // A null listener turns every event into a no-op, and an event with no matching case does
        // nothing. A null eventType is not allowed, because the enum switch throws
        // NullPointerException on it.
        if (listener == null) return;
        switch (eventType) {
            case LOADED:
                listener.onAdLoaded(adapter);
                break;
            case OPENED:
                listener.onAdOpened(adapter);
                break;
            case CLICKED:
                listener.onAdClicked(adapter);
                break;
            case CLOSED:
                listener.onAdClosed(adapter);
                break;
            case LEFT_APPLICATION:
                listener.onAdLeftApplication(adapter);
                break;
        }
    }
}
