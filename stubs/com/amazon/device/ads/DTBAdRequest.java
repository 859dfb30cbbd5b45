// Stand-in for the unserved Amazon Publisher Services (APS) SDK: only the members this app calls.
// A bid request never fills: the callback gets onFailure.
package com.amazon.device.ads;

public class DTBAdRequest {
    public void setSizes(DTBAdSize... sizes) {}

    public void loadAd(DTBAdCallback callback) {
        callback.onFailure(new AdError("No fill."));
    }
}
