/*
 * Turns ad events into calls on a MediationRewardedAdCallback. Unlike the banner and interstitial
 * forwarders it passes no adapter argument, and LOADED and LEFT_APPLICATION have no case here, so
 * those events are ignored.
 */
package mediation.forward;

import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;

public class RewardedEventForwarder {

    public RewardedEventForwarder(MediationRewardedAdCallback listener) {
        this.listener = listener;
    }

    final MediationRewardedAdCallback listener;

    public void forwardEvent(com.google.ads.mediation.unity.a_2.b_2 eventType) {
        // A null callback makes every event a no-op, and a null eventType throws
        // NullPointerException at the switch.
        if (listener == null) return;
        switch (eventType) {
            case OPENED:
                listener.onAdOpened();
                break;
            case CLICKED:
                listener.reportAdClicked();
                break;
            case CLOSED:
                listener.onAdClosed();
                break;
            case IMPRESSION:
                listener.reportAdImpression();
                break;
            case VIDEO_START:
                listener.onVideoStart();
                break;
            case REWARD:
                // Each REWARD event builds a new c_2 instance and passes it as the earned reward.
                listener.onUserEarnedReward(new com.google.ads.mediation.unity.c_2());
                break;
            case VIDEO_COMPLETE:
                listener.onVideoComplete();
                break;
        }
    }
}
