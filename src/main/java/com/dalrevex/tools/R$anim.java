/*
 * Holds one int id per animation resource so code can refer to each animation by a Java name; the
 * class stores values only and has no behavior. The fields are declared blank and filled in the
 * static block below, which runs once when the class is first initialized, before any read of a
 * field completes. Because they are assigned there and not in their declarations, they are not
 * constant expressions, so code compiled against this class reads them at run time rather than
 * copying the numbers in, and they cannot serve as switch case labels.
 */
package com.dalrevex.tools;

/**
 * Final with a private constructor, so it can be neither extended nor instantiated and exists only
 * as a namespace for its static fields.
 */
public final class R$anim {
    /**
     * Blank finals: Java requires each to be assigned exactly once in the static initializer, so
     * adding a field here without an assignment below, or assigning one twice, fails to compile.
     */
    public static final int abc_fade_in;
    public static final int abc_fade_out;
    public static final int abc_grow_fade_in_from_bottom;
    public static final int abc_popup_enter;
    public static final int abc_popup_exit;
    public static final int abc_shrink_fade_out_from_bottom;
    public static final int abc_slide_in_bottom;
    public static final int abc_slide_in_top;
    public static final int abc_slide_out_bottom;
    public static final int abc_slide_out_top;
    public static final int abc_tooltip_enter;
    public static final int abc_tooltip_exit;
    public static final int btn_checkbox_to_checked_box_inner_merged_animation;
    public static final int btn_checkbox_to_checked_box_outer_merged_animation;
    public static final int btn_checkbox_to_checked_icon_null_animation;
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation;
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation;
    public static final int btn_checkbox_to_unchecked_icon_null_animation;
    public static final int btn_radio_to_off_mtrl_dot_group_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_animation;
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation;
    public static final int btn_radio_to_on_mtrl_dot_group_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_animation;
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation;
    public static final int design_bottom_sheet_slide_in;
    public static final int design_bottom_sheet_slide_out;
    public static final int design_snackbar_in;
    public static final int design_snackbar_out;
    public static final int fragment_fast_out_extra_slow_in;
    public static final int mbridge_reward_activity_open;
    public static final int mbridge_reward_activity_stay;
    public static final int mtrl_bottom_sheet_slide_in;
    public static final int mtrl_bottom_sheet_slide_out;
    public static final int mtrl_card_lowers_interpolator;
    public static final int tt_dislike_animation_dismiss;
    public static final int tt_dislike_animation_show;
    public static final int tt_fade_out;
    public static final int tt_loading_two_icon_scale;
    public static final int tt_text_animation_x_in;
    public static final int tt_text_animation_y_in;
    public static final int tt_text_animation_y_out;

    static {
        // Ids rise in the same order as the names, starting at 2130771968 for abc_fade_in and
        // 2130771969 for abc_fade_out; every value in this block is distinct, so one id identifies
        // one animation.
        abc_fade_in = 2130771968;
        abc_fade_out = 2130771969;
        abc_grow_fade_in_from_bottom = 2130771970;
        abc_popup_enter = 2130771971;
        abc_popup_exit = 2130771972;
        abc_shrink_fade_out_from_bottom = 2130771973;
        abc_slide_in_bottom = 2130771974;
        abc_slide_in_top = 2130771975;
        abc_slide_out_bottom = 2130771976;
        abc_slide_out_top = 2130771977;
        abc_tooltip_enter = 2130771978;
        abc_tooltip_exit = 2130771979;
        // Values are not always consecutive: abc_tooltip_exit above is 2130771979 but this one is
        // 2130771981, so no id can be derived from a neighbour by adding an offset.
        btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
        btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
        btn_checkbox_to_checked_icon_null_animation = 2130771983;
        btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
        btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
        btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
        btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
        btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
        btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
        btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
        btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
        btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
        design_bottom_sheet_slide_in = 2130771993;
        design_bottom_sheet_slide_out = 2130771994;
        design_snackbar_in = 2130771995;
        design_snackbar_out = 2130771996;
        fragment_fast_out_extra_slow_in = 2130772012;
        mbridge_reward_activity_open = 2130772015;
        mbridge_reward_activity_stay = 2130772016;
        mtrl_bottom_sheet_slide_in = 2130772018;
        mtrl_bottom_sheet_slide_out = 2130772019;
        mtrl_card_lowers_interpolator = 2130772020;
        tt_dislike_animation_dismiss = 2130772025;
        tt_dislike_animation_show = 2130772026;
        tt_fade_out = 2130772027;
        tt_loading_two_icon_scale = 2130772028;
        tt_text_animation_x_in = 2130772029;
        tt_text_animation_y_in = 2130772030;
        tt_text_animation_y_out = 2130772031;
    }

    /**
     * Being private, it suppresses the implicit public constructor.
     */
    private R$anim() {
    }
}
