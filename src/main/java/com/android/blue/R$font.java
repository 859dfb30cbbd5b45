/*
 * Holds the app's single font resource id, type byte 0x09 and entry 0x0000.
 */
package com.android.blue;

public final class R$font {
    public static final int roboto_medium_numbers = 0x7f090000;

    private R$font() {
    }
}
