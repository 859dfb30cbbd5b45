/*
 * Holds five raw-resource identifiers as inlined constants; they take the consecutive values
 * 2131886080 to 2131886084, that is 0x7F120000 to 0x7F120004, with no gaps.
 */
package com.dalrevex.tools;

public final class R$raw {
  public static final int applovin_consent_flow_gdpr = 2131886080;
  public static final int applovin_consent_flow_privacy_policy = 2131886081;
  public static final int applovin_consent_flow_terms_of_service_and_privacy_policy = 2131886082;
  public static final int html_player_vast = 2131886083;
  public static final int omsdk_v_1_0 = 2131886084;

  private R$raw() {}
}
