/*
 * Holds four mipmap image identifiers as inlined int constants, all sharing the upper bits 0x7F10,
 * a block apart from layouts and menus.
 */
package com.dalrevex.tools;

public final class R$mipmap {
    public static final int bg_native_inter_bottom = 2131755008;
    public static final int bg_native_inter_top = 2131755009;
    public static final int ic_native_inter_close_normal = 2131755014;
    public static final int ic_native_inter_close_pressed = 2131755015;

    private R$mipmap() {
    }
}
