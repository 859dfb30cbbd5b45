/*
 * Holds ids for five raw resources, type byte 0x12, opened with Resources.openRawResource, whose
 * InputStream yields the file's bytes as packaged and must be closed by the caller.
 */
package com.android.blue;

public final class R$raw {
    public static final int applovin_consent_flow_gdpr = 0x7f120000;
    public static final int applovin_consent_flow_privacy_policy = 0x7f120001;
    public static final int applovin_consent_flow_terms_of_service_and_privacy_policy = 0x7f120002;
    public static final int html_player_vast = 0x7f120003;
    public static final int omsdk_v_1_0 = 0x7f120004;
    private R$raw() {
    }
}
