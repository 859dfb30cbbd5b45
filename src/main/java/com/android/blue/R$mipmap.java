/*
 * Holds ids for eight mipmap drawables, type byte 0x10; mipmap resources keep every density
 * variant in the package and are read like drawables, for example through Resources.getDrawable.
 */
package com.android.blue;

public final class R$mipmap {
    public static final int bg_native_inter_bottom = 0x7f100000;
    public static final int bg_native_inter_top = 0x7f100001;
    public static final int caller_id_logo = 0x7f100002;
    public static final int callerid_contact = 0x7f100003;
    public static final int callerid_message = 0x7f100004;
    public static final int ic_contacts_clr_48cv_44dp = 0x7f100005;
    public static final int ic_native_inter_close_normal = 0x7f100006;
    public static final int ic_native_inter_close_pressed = 0x7f100007;

    private R$mipmap() {
    }
}
