// Stand-in for the unserved Calldorado SDK: the client's settings as the SDK keeps them in memory.
package com.calldorado.android;

public class ClientConfig {
    private boolean forceNofill = false;
    private long aftercallCreatedAt;
    private String aftercallLoadType = "";
    private boolean staging = false;
    private boolean configFetched = false;
    private long debugAdTimeout;
    private String referrer = "";
    private boolean adsEnabled = true;
    private String ownedItems = "";
    private String activeSubs = "";
    private String skuFromApp = "";
    private String skuFromServer = "";
    private String marsMediaFromServer = "";
    private String tenjinFromServer = "";
    private String p3FromServer = "";
    private String marsMediaWebKey = "";
    private String tenjinWebKey = "";
    private String p3WebKey = "";
    private String webValues = "";
    private boolean debugConfig = false;
    private int dummyHttpCode;

    public boolean isForceNofill() {
        return forceNofill;
    }

    public void setForceNofill(boolean forceNofill) {
        this.forceNofill = forceNofill;
    }

    public long getAftercallCreatedAt() {
        return aftercallCreatedAt;
    }

    public String getAftercallLoadType() {
        return aftercallLoadType;
    }

    public void setStaging(boolean staging) {
        this.staging = staging;
    }

    public void setConfigFetched(boolean configFetched) {
        this.configFetched = configFetched;
    }

    public long getDebugAdTimeout() {
        return debugAdTimeout;
    }

    public void setDebugAdTimeout(long debugAdTimeout) {
        this.debugAdTimeout = debugAdTimeout;
    }

    public String getReferrer() {
        return referrer;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

    public String getOwnedItems() {
        return ownedItems;
    }

    public String getActiveSubs() {
        return activeSubs;
    }

    public String getSkuFromApp() {
        return skuFromApp;
    }

    public String getSkuFromServer() {
        return skuFromServer;
    }

    public String getMarsMediaFromServer() {
        return marsMediaFromServer;
    }

    public String getTenjinFromServer() {
        return tenjinFromServer;
    }

    public String getP3FromServer() {
        return p3FromServer;
    }

    public String getMarsMediaWebKey() {
        return marsMediaWebKey;
    }

    public String getTenjinWebKey() {
        return tenjinWebKey;
    }

    public String getP3WebKey() {
        return p3WebKey;
    }

    public String getWebValues() {
        return webValues;
    }

    public boolean isDebugConfig() {
        return debugConfig;
    }

    public void setDebugConfig(boolean debugConfig) {
        this.debugConfig = debugConfig;
    }

    public int getDummyHttpCode() {
        return dummyHttpCode;
    }

    public void setDummyHttpCode(int dummyHttpCode) {
        this.dummyHttpCode = dummyHttpCode;
    }

    @Override
    public String toString() {
        return "ClientConfig{" + "forceNofill=" + forceNofill + ", " + "aftercallCreatedAt=" + aftercallCreatedAt + ", " + "aftercallLoadType=" + aftercallLoadType + ", " + "staging=" + staging + ", " + "configFetched=" + configFetched + ", " + "debugAdTimeout=" + debugAdTimeout + ", " + "referrer=" + referrer + ", " + "adsEnabled=" + adsEnabled + ", " + "ownedItems=" + ownedItems + ", " + "activeSubs=" + activeSubs + ", " + "skuFromApp=" + skuFromApp + ", " + "skuFromServer=" + skuFromServer + ", " + "marsMediaFromServer=" + marsMediaFromServer + ", " + "tenjinFromServer=" + tenjinFromServer + ", " + "p3FromServer=" + p3FromServer + ", " + "marsMediaWebKey=" + marsMediaWebKey + ", " + "tenjinWebKey=" + tenjinWebKey + ", " + "p3WebKey=" + p3WebKey + ", " + "webValues=" + webValues + ", " + "debugConfig=" + debugConfig + ", " + "dummyHttpCode=" + dummyHttpCode + "}";
    }
}
