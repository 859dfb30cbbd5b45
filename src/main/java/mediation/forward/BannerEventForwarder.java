/*
 * Relays ad events to a MediationBannerListener and passes the stored banner adapter with each
 * callback, so the listener can tell which adapter raised the event.
 */
package mediation.forward;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;

public class BannerEventForwarder {
    final MediationBannerListener listener;
    final MediationBannerAdapter adapter;

    public BannerEventForwarder(MediationBannerListener listener, MediationBannerAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    public void forwardEvent(com.google.ads.mediation.unity.a_2.b_2 eventType) {
        // With no listener, events are dropped, and constants with no case here are also ignored
        // because the switch has no default. eventType must not be null, since switching on a null
        // enum throws NullPointerException.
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
