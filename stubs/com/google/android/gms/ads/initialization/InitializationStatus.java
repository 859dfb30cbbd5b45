// Stand-in for the unserved Google Mobile Ads SDK (play-services-ads): only the members this app calls.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, AdapterStatus> map;

    public InitializationStatus(Map<String, AdapterStatus> map) {
        this.map = map;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return map;
    }
}
