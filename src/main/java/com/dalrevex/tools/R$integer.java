/*
 * Holds int ids for integer resources; each field is an id, not the integer its name describes.
 * For example material_motion_duration_long_1 is 2131492932, an id rather than a duration itself.
 * Fields are initialized in their declarations, so they are compile-time constants: they can be
 * case labels, and code compiled against them holds the numbers directly, so changing a value here
 * needs those callers recompiled.
 */
package com.dalrevex.tools;

public final class R$integer {
    /**
     * Values rise with the names but skip numbers, e.g. from 2131492867 to 2131492869 two fields
     * below, so neighbours are not always one apart.
     */
    public static final int abc_config_activityDefaultDur = 2131492864;
    public static final int abc_config_activityShortDur = 2131492865;
    public static final int al_exo_media_button_opacity_percentage_disabled = 2131492866;
    public static final int al_exo_media_button_opacity_percentage_enabled = 2131492867;
    public static final int app_bar_elevation_anim_duration = 2131492869;
    public static final int bottom_sheet_slide_duration = 2131492872;
    public static final int cancel_button_image_alpha = 2131492874;
    public static final int config_tooltipAnimTime = 2131492882;
    public static final int design_snackbar_text_max_lines = 2131492894;
    public static final int design_tab_indicator_anim_duration_ms = 2131492895;
    /**
     * Likewise an id (2131492906), not a version number.
     */
    public static final int google_play_services_version = 2131492906;
    public static final int hide_password_duration = 2131492907;
    public static final int ia_ib_button_size_dp = 2131492908;
    public static final int ia_ib_toolbar_height_dp = 2131492909;
    public static final int material_motion_duration_long_1 = 2131492932;
    public static final int material_motion_duration_long_2 = 2131492933;
    public static final int material_motion_duration_medium_1 = 2131492934;
    public static final int material_motion_duration_medium_2 = 2131492935;
    public static final int material_motion_duration_short_1 = 2131492936;
    public static final int material_motion_duration_short_2 = 2131492937;
    public static final int material_motion_path = 2131492938;
    public static final int mtrl_badge_max_character_count = 2131492945;
    public static final int mtrl_btn_anim_delay_ms = 2131492946;
    public static final int mtrl_btn_anim_duration_ms = 2131492947;
    public static final int mtrl_calendar_header_orientation = 2131492948;
    public static final int mtrl_calendar_selection_text_lines = 2131492949;
    public static final int mtrl_calendar_year_selector_span = 2131492950;
    public static final int mtrl_card_anim_delay_ms = 2131492951;
    public static final int mtrl_card_anim_duration_ms = 2131492952;
    public static final int mtrl_chip_anim_duration = 2131492953;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131492954;
    public static final int pob_controls_alpha = 2131492959;
    public static final int show_password_duration = 2131492964;
    public static final int status_bar_notification_info_maxnum = 2131492967;
    public static final int tt_video_progress_max = 2131492977;

    /**
     * Private, so the class cannot be instantiated.
     */
    private R$integer() {
    }
}
