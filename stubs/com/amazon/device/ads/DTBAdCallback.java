// Stand-in for the unserved Amazon Publisher Services (APS) SDK: only the members this app calls.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onFailure(AdError error);

    void onSuccess(DTBAdResponse response);
}
