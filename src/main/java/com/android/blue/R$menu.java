/*
 * Holds ids for 13 menu resources, type byte 0x0f, entries 0x0000 to 0x000c. Each is passed to
 * MenuInflater.inflate(id, menu), which adds the items from that resource to an existing Menu, so
 * inflating the same id twice into one menu adds its items twice.
 */
package com.android.blue;

public final class R$menu {
    public static final int about_menu = 0x7f0f0000;
    public static final int block_record_menu = 0x7f0f0001;
    public static final int call_details_options = 0x7f0f0002;
    public static final int call_log_options = 0x7f0f0003;
    public static final int compose_menu = 0x7f0f0004;
    public static final int conversation_list_menu = 0x7f0f0005;
    public static final int creative_debugger_displayed_ad_activity_menu = 0x7f0f0006;
    public static final int dialpad_options = 0x7f0f0007;
    public static final int mediation_debugger_activity_menu = 0x7f0f0008;
    public static final int menu_contact_fragment = 0x7f0f0009;
    public static final int no_item_menu = 0x7f0f000a;
    public static final int private_menu = 0x7f0f000b;
    public static final int recipient_list_menu = 0x7f0f000c;

    private R$menu() {
    }
}
