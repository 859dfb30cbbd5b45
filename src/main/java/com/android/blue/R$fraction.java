/*
 * Holds ids for six fraction resources, read with Resources.getFraction(id, base, pbase), which
 * scales a plain percent by base and a parent percent by pbase.
 */
package com.android.blue;

public final class R$fraction {
    public static final int key_bottom_gap_ics = 0x7f0a0000;
    public static final int key_horizontal_gap_ics = 0x7f0a0001;
    public static final int keyboard_bottom_padding_ics = 0x7f0a0002;
    public static final int keyboard_top_padding_ics = 0x7f0a0003;
    public static final int maxKeyboardHeight = 0x7f0a0004;
    public static final int minKeyboardHeight = 0x7f0a0005;

    private R$fraction() {
    }
}
