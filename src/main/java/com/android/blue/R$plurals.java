/*
 * Holds ids for 11 plural string resources, type byte 0x11, each read with
 * Resources.getQuantityString, which picks a form by quantity for the current locale.
 */
package com.android.blue;

public final class R$plurals {
    public static final int add_conv_blocker_contact = 0x7f110000;
    public static final int add_conv_private_contact = 0x7f110001;
    public static final int al_exo_controls_fastforward_by_amount_description = 0x7f110002;
    public static final int al_exo_controls_rewind_by_amount_description = 0x7f110003;
    public static final int confirm_move_in_blocker = 0x7f110004;
    public static final int description_voicemail_unread = 0x7f110005;
    public static final int mtrl_badge_content_description = 0x7f110006;
    public static final int notification_voicemail_title = 0x7f110007;
    /**
     * In getQuantityString(recipient_count, 3, 3) the first 3 picks the plural form and the second
     * fills the format argument, so both must be given when the text shows the count.
     */
    public static final int recipient_count = 0x7f110008;
    public static final int searchFoundContacts = 0x7f110009;
    public static final int slide_duration = 0x7f11000a;

    private R$plurals() {
    }
}
