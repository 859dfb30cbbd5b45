/*
 * Holds int ids for the app's boolean resources, type byte 0x05, 36 fields with entries 0x0000 to
 * 0x0023 in name order. A caller reads one with Resources.getBoolean, which resolves the value
 * against the current configuration each time, so a flag can take a different value on one device
 * than another when the resources give alternates; an id the table lacks throws
 * Resources.NotFoundException rather than returning false.
 */
package com.android.blue;

public final class R$bool {
    /**
     * Worked id: 0x7f050000 is package 0x7f, type 0x05, entry 0x0000, held by
     * abc_action_bar_embed_tabs as the first name in order.
     */
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    public static final int abc_config_actionMenuItemAllCaps = 0x7f050001;
    public static final int call_screen_default = 0x7f050002;
    public static final int config_allow_export = 0x7f050003;
    public static final int config_allow_import_from_vcf_file = 0x7f050004;
    public static final int config_allow_share_visible_contacts = 0x7f050005;
    public static final int config_allow_sim_import = 0x7f050006;
    public static final int config_cellBroadcastAppLinks = 0x7f050007;
    public static final int config_default_display_order_primary = 0x7f050008;
    public static final int config_default_sort_order_primary = 0x7f050009;
    public static final int config_display_order_user_changeable = 0x7f05000a;
    public static final int config_editor_field_order_primary = 0x7f05000b;
    public static final int config_enable_dialer_key_vibration = 0x7f05000c;
    public static final int config_materialPreferenceIconSpaceReserved = 0x7f05000d;
    public static final int config_mms_content_disposition_support = 0x7f05000e;
    public static final int config_show_onscreen_dial_button = 0x7f05000f;
    public static final int config_sort_order_user_changeable = 0x7f050010;
    public static final int config_voice_capable = 0x7f050011;
    public static final int default_circle_indicator_centered = 0x7f050012;
    public static final int default_circle_indicator_snap = 0x7f050013;
    public static final int default_line_indicator_centered = 0x7f050014;
    public static final int default_title_indicator_selected_bold = 0x7f050015;
    public static final int default_underline_indicator_fades = 0x7f050016;
    public static final int enable_apn_setting = 0x7f050017;
    public static final int enable_locker = 0x7f050018;
    public static final int enable_system_alarm_service_default = 0x7f050019;
    public static final int enable_system_foreground_service_default = 0x7f05001a;
    public static final int enable_system_job_service_default = 0x7f05001b;
    public static final int mtrl_btn_textappearance_all_caps = 0x7f05001c;
    public static final int pickerview_customTextSize = 0x7f05001d;
    public static final int show_non_all_corpora_in_settings = 0x7f05001e;
    public static final int show_scrolling_results = 0x7f05001f;
    public static final int show_scrolling_suggestions = 0x7f050020;
    public static final int show_zero_query_shortcuts = 0x7f050021;
    public static final int show_zero_query_suggestions = 0x7f050022;
    public static final int workmanager_test_configuration = 0x7f050023;

    /**
     * Private and empty, so no instance exists and the fields are reached only statically.
     */
    private R$bool() {
    }
}
