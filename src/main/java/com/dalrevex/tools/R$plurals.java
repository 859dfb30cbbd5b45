/*
 * Holds three plurals identifiers as compile-time constants, numbered from 0x7F110002 up to
 * 0x7F110006, with gaps between them.
 */
package com.dalrevex.tools;

public final class R$plurals {
  public static final int al_exo_controls_fastforward_by_amount_description = 2131820546;
  public static final int al_exo_controls_rewind_by_amount_description = 2131820547;
  public static final int mtrl_badge_content_description = 2131820550;

  private R$plurals() {}
}
