/*
 * Holds int ids for boolean resources; each field stores an id such as 2131034112, not a true or
 * false value. These are initialized in their declarations, so they are compile-time constants
 * that callers' compiled code contains directly.
 */
package com.dalrevex.tools;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int config_materialPreferenceIconSpaceReserved = 2131034125;
    public static final int enable_system_alarm_service_default = 2131034137;
    public static final int enable_system_foreground_service_default = 2131034138;
    public static final int enable_system_job_service_default = 2131034139;
    public static final int mtrl_btn_textappearance_all_caps = 2131034140;
    public static final int workmanager_test_configuration = 2131034147;

    private R$bool() {
    }
}
