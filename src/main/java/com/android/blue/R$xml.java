/*
 * Holds ids for 17 XML resources, type byte 0x16, entries 0x0000 to 0x0010 in name order.
 * Resources.getXml returns an XmlResourceParser over the packaged file, which the caller must
 * close after walking it.
 */
package com.android.blue;

public final class R$xml {
    public static final int apns = 0x7f160000;
    public static final int display_options_settings = 0x7f160001;
    public static final int firebase_remote_config_defaults = 0x7f160002;
    public static final int image_share_filepaths = 0x7f160003;
    public static final int mms_config = 0x7f160004;
    public static final int network_security_config = 0x7f160005;
    public static final int preference_display_options = 0x7f160006;
    public static final int preferences = 0x7f160007;
    public static final int searchable = 0x7f160008;
    public static final int sound_settings = 0x7f160009;
    public static final int standalone_badge = 0x7f16000a;
    public static final int standalone_badge_gravity_bottom_end = 0x7f16000b;
    public static final int standalone_badge_gravity_bottom_start = 0x7f16000c;
    public static final int standalone_badge_gravity_top_start = 0x7f16000d;
    public static final int standalone_badge_offset = 0x7f16000e;
    public static final int theme_preferences = 0x7f16000f;
    /**
     * Entry 0x0010 is decimal 16, so slots 0x0000 through 0x0010 number 17, one per field here.
     */
    public static final int widget_info = 0x7f160010;

    private R$xml() {
    }
}
