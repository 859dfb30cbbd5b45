/*
 * Holds the single int id of one font resource, as a compile-time constant.
 */
package com.dalrevex.tools;

public final class R$font {
    public static final int roboto_medium_numbers = 2131296256;

    private R$font() {
    }
}
