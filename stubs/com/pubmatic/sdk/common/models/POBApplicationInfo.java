// Stand-in for the unserved PubMatic OpenWrap SDK: only the members this app calls.
package com.pubmatic.sdk.common.models;

import java.net.URL;

public class POBApplicationInfo {
    private URL storeURL;

    public void setStoreURL(URL url) {
        storeURL = url;
    }
}
