/*
 * Holds two menu resource identifiers as compile-time constants, both in the 0x7F0F block, at
 * 0x7F0F0006 and 0x7F0F0008.
 */
package com.dalrevex.tools;

public final class R$menu {
    public static final int creative_debugger_displayed_ad_activity_menu = 2131689478;
    public static final int mediation_debugger_activity_menu = 2131689480;

    private R$menu() {
    }
}
