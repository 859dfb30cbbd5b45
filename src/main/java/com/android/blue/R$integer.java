/*
 * Holds int ids for the app's integer resources, type byte 0x0c shared by all 114 fields, entries
 * 0x0000 to 0x0071 in character order of the names. An id is read with Resources.getInteger, which
 * looks the value up for the current configuration, so a count or duration can differ by screen
 * size, orientation or other qualifiers when alternates exist. Since the value is not fixed in
 * this class, code should read it again after a configuration change rather than keep an old copy;
 * the numbers written here are ids, never the integer values themselves.
 */
package com.android.blue;

/**
 * Final, with only static final int literals, which makes every field a constant variable; callers
 * get the id copied into their own code when built.
 */
public final class R$integer {
    /**
     * Worked id: 0x7f0c0000 is package 0x7f, type 0x0c, entry 0x0000;
     * abc_config_activityDefaultDur gets slot zero and abc_config_activityShortDur slot one
     * because "D" sorts before "S".
     */
    public static final int abc_config_activityDefaultDur = 0x7f0c0000;
    public static final int abc_config_activityShortDur = 0x7f0c0001;
    public static final int al_exo_media_button_opacity_percentage_disabled = 0x7f0c0002;
    public static final int al_exo_media_button_opacity_percentage_enabled = 0x7f0c0003;
    public static final int animation_default_duration = 0x7f0c0004;
    public static final int app_bar_elevation_anim_duration = 0x7f0c0005;
    public static final int art_gridview_column = 0x7f0c0006;
    public static final int artview_column = 0x7f0c0007;
    public static final int bottom_sheet_slide_duration = 0x7f0c0008;
    public static final int call_screen_theme_column = 0x7f0c0009;
    public static final int cancel_button_image_alpha = 0x7f0c000a;
    public static final int chips_max_lines = 0x7f0c000b;
    public static final int config_export_file_max_index = 0x7f0c000c;
    public static final int config_export_file_min_index = 0x7f0c000d;
    public static final int config_key_repeat_interval = 0x7f0c000e;
    public static final int config_key_repeat_start_timeout = 0x7f0c000f;
    public static final int config_max_more_suggestions_row = 0x7f0c0010;
    public static final int config_suggestions_count_in_strip = 0x7f0c0011;
    public static final int config_tooltipAnimTime = 0x7f0c0012;
    public static final int contact_list_card_layout_weight = 0x7f0c0013;
    public static final int contact_list_space_layout_weight = 0x7f0c0014;
    public static final int contact_tile_column_count_in_favorites = 0x7f0c0015;
    public static final int contact_tile_column_count_in_favorites_new = 0x7f0c0016;
    public static final int conv_item_title_size = 0x7f0c0017;
    public static final int corpus_selection_dialog_columns = 0x7f0c0018;
    public static final int default_circle_indicator_orientation = 0x7f0c0019;
    public static final int default_title_indicator_footer_indicator_style = 0x7f0c001a;
    public static final int default_title_indicator_line_position = 0x7f0c001b;
    public static final int default_underline_indicator_fade_delay = 0x7f0c001c;
    public static final int default_underline_indicator_fade_length = 0x7f0c001d;
    public static final int design_snackbar_text_max_lines = 0x7f0c001e;
    public static final int design_tab_indicator_anim_duration_ms = 0x7f0c001f;
    public static final int dialpad_slide_in_duration = 0x7f0c0020;
    public static final int dialpad_slide_out_duration = 0x7f0c0021;
    public static final int embedded_theme_number = 0x7f0c0022;
    public static final int emoji_page_text_size = 0x7f0c0023;
    public static final int emojiview_column = 0x7f0c0024;
    public static final int emoticon_column = 0x7f0c0025;
    public static final int escape_animation_duration = 0x7f0c0026;
    public static final int fade_duration = 0x7f0c0027;
    public static final int floating_action_button_animation_duration = 0x7f0c0028;
    public static final int gifview_column = 0x7f0c0029;
    /**
     * The value is a resource id like the others, not a version number; the integer it names is
     * only reached through a getInteger call on this id.
     */
    public static final int google_play_services_version = 0x7f0c002a;
    public static final int hide_password_duration = 0x7f0c002b;
    public static final int ia_ib_button_size_dp = 0x7f0c002c;
    public static final int ia_ib_toolbar_height_dp = 0x7f0c002d;
    public static final int m3_btn_anim_delay_ms = 0x7f0c002e;
    public static final int m3_btn_anim_duration_ms = 0x7f0c002f;
    public static final int m3_card_anim_delay_ms = 0x7f0c0030;
    public static final int m3_card_anim_duration_ms = 0x7f0c0031;
    public static final int m3_chip_anim_duration = 0x7f0c0032;
    /**
     * Order is by character, not by numeric suffix: _100 gets 0x33, then _1000 at 0x34 because
     * "100" is a prefix of "1000" and the shorter name sorts first, then _150 at 0x35 since "0"
     * sorts before "5" at the second digit.
     */
    public static final int m3_sys_motion_duration_100 = 0x7f0c0033;
    public static final int m3_sys_motion_duration_1000 = 0x7f0c0034;
    public static final int m3_sys_motion_duration_150 = 0x7f0c0035;
    public static final int m3_sys_motion_duration_200 = 0x7f0c0036;
    public static final int m3_sys_motion_duration_250 = 0x7f0c0037;
    public static final int m3_sys_motion_duration_300 = 0x7f0c0038;
    public static final int m3_sys_motion_duration_350 = 0x7f0c0039;
    public static final int m3_sys_motion_duration_400 = 0x7f0c003a;
    public static final int m3_sys_motion_duration_450 = 0x7f0c003b;
    /**
     * Same rule places _50 at 0x3c, after _450 at 0x3b because "5" sorts after "4", and before
     * _500 at 0x3d because "50" is a prefix of "500".
     */
    public static final int m3_sys_motion_duration_50 = 0x7f0c003c;
    public static final int m3_sys_motion_duration_500 = 0x7f0c003d;
    public static final int m3_sys_motion_duration_550 = 0x7f0c003e;
    public static final int m3_sys_motion_duration_600 = 0x7f0c003f;
    public static final int m3_sys_motion_duration_700 = 0x7f0c0040;
    public static final int m3_sys_motion_duration_800 = 0x7f0c0041;
    public static final int m3_sys_motion_duration_900 = 0x7f0c0042;
    public static final int m3_sys_motion_path = 0x7f0c0043;
    /**
     * The material_motion_ names (0x44 to 0x4a) follow every m3_ name because a digit sorts before
     * any letter, so "m3" comes before "ma".
     */
    public static final int material_motion_duration_long_1 = 0x7f0c0044;
    public static final int material_motion_duration_long_2 = 0x7f0c0045;
    public static final int material_motion_duration_medium_1 = 0x7f0c0046;
    public static final int material_motion_duration_medium_2 = 0x7f0c0047;
    public static final int material_motion_duration_short_1 = 0x7f0c0048;
    public static final int material_motion_duration_short_2 = 0x7f0c0049;
    public static final int material_motion_path = 0x7f0c004a;
    public static final int max_dismiss_velocity = 0x7f0c004b;
    public static final int max_escape_animation_duration = 0x7f0c004c;
    public static final int max_promoted_results = 0x7f0c004d;
    public static final int max_promoted_suggestions = 0x7f0c004e;
    public static final int max_shortcuts_per_non_web_source = 0x7f0c004f;
    public static final int max_shortcuts_per_web_source = 0x7f0c0050;
    public static final int mtrl_badge_max_character_count = 0x7f0c0051;
    public static final int mtrl_btn_anim_delay_ms = 0x7f0c0052;
    public static final int mtrl_btn_anim_duration_ms = 0x7f0c0053;
    public static final int mtrl_calendar_header_orientation = 0x7f0c0054;
    public static final int mtrl_calendar_selection_text_lines = 0x7f0c0055;
    public static final int mtrl_calendar_year_selector_span = 0x7f0c0056;
    public static final int mtrl_card_anim_delay_ms = 0x7f0c0057;
    public static final int mtrl_card_anim_duration_ms = 0x7f0c0058;
    public static final int mtrl_chip_anim_duration = 0x7f0c0059;
    public static final int mtrl_tab_indicator_anim_duration_ms = 0x7f0c005a;
    /**
     * These three ids are the distinct slots 0x5b, 0x5c and 0x5d, not the visibility constants of
     * View; to get the number each names, pass the id to getInteger.
     */
    public static final int mtrl_view_gone = 0x7f0c005b;
    public static final int mtrl_view_invisible = 0x7f0c005c;
    public static final int mtrl_view_visible = 0x7f0c005d;
    public static final int num_suggestions_above_keyboard = 0x7f0c005e;
    public static final int pob_controls_alpha = 0x7f0c005f;
    public static final int ringtone_gridview_column = 0x7f0c0060;
    public static final int search_trending_icon_item_width = 0x7f0c0061;
    public static final int search_trending_img_item_width = 0x7f0c0062;
    public static final int search_trending_textview_item_max_width = 0x7f0c0063;
    public static final int show_password_duration = 0x7f0c0064;
    public static final int snap_animation_duration = 0x7f0c0065;
    public static final int snippet_length_before_tokenize = 0x7f0c0066;
    public static final int status_bar_notification_info_maxnum = 0x7f0c0067;
    public static final int sticker_column = 0x7f0c0068;
    public static final int suggestion_application_grid_view_column_number = 0x7f0c0069;
    public static final int suggestion_list_view_default_column_number = 0x7f0c006a;
    public static final int suggestion_list_view_default_row_number = 0x7f0c006b;
    public static final int swipe_escape_velocity = 0x7f0c006c;
    public static final int swipe_scroll_slop = 0x7f0c006d;
    public static final int symbolview_column = 0x7f0c006e;
    public static final int theme_gridview_column = 0x7f0c006f;
    public static final int topmenu_column = 0x7f0c0070;
    /**
     * Entry 0x0071 is decimal 113, the last of 114 slots counting from 0x0000, one per field in
     * this class.
     */
    public static final int tt_video_progress_max = 0x7f0c0071;

    /**
     * Private and empty, so the class cannot be instantiated.
     */
    private R$integer() {
    }
}
