/*
 * Holds XML resource identifiers as constants in a non-instantiable class, all in the 0x7F16
 * block: image_share_filepaths is 2132148227, or 0x7F160003, and the values then skip to
 * 0x7F160005 and again to 0x7F16000A before running without a gap to 0x7F16000E.
 */
package com.dalrevex.tools;

public final class R$xml {
  public static final int image_share_filepaths = 2132148227;
  public static final int network_security_config = 2132148229;
  public static final int standalone_badge = 2132148234;
  public static final int standalone_badge_gravity_bottom_end = 2132148235;
  public static final int standalone_badge_gravity_bottom_start = 2132148236;
  public static final int standalone_badge_gravity_top_start = 2132148237;
  public static final int standalone_badge_offset = 2132148238;

  private R$xml() {}
}
