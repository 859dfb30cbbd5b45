/*
 * Holds integer identifiers for layout resources as public static final int constants in a class
 * that cannot be instantiated, so code can name a resource by a field rather than by a raw number.
 * Every value here shares the upper 16 bits 0x7F0E, and the lower 16 bits rise strictly from
 * 0x0000 on the first field to 0x0233 on the last, so no two fields in the class hold the same
 * number. Each field is a constant variable initialised with a literal, so the Java compiler
 * copies its value into every class that reads it, and a changed number only reaches callers that
 * are recompiled.
 */
package com.dalrevex.tools;

/**
 * Declared final, with only a private constructor, so it acts purely as a namespace for the
 * constants and cannot be subclassed.
 */
public final class R$layout {
    /**
     * First and lowest value: 2131623936 is 0x7F0E0000, so its low 16 bits are zero, and each
     * later field is this base plus an offset (abc_tooltip, 2131623963, is offset 27). Being
     * compile-time constants, these fields can also serve as case labels in a switch over an int.
     */
    public static final int abc_action_bar_title_item = 2131623936;
    public static final int abc_action_bar_up_container = 2131623937;
    public static final int abc_action_menu_item_layout = 2131623938;
    public static final int abc_action_menu_layout = 2131623939;
    public static final int abc_action_mode_bar = 2131623940;
    public static final int abc_action_mode_close_item_material = 2131623941;
    public static final int abc_activity_chooser_view = 2131623942;
    public static final int abc_activity_chooser_view_list_item = 2131623943;
    public static final int abc_alert_dialog_button_bar_material = 2131623944;
    public static final int abc_alert_dialog_material = 2131623945;
    public static final int abc_alert_dialog_title_material = 2131623946;
    public static final int abc_cascading_menu_item_layout = 2131623947;
    public static final int abc_dialog_title_material = 2131623948;
    public static final int abc_expanded_menu_layout = 2131623949;
    public static final int abc_list_menu_item_checkbox = 2131623950;
    public static final int abc_list_menu_item_icon = 2131623951;
    public static final int abc_list_menu_item_layout = 2131623952;
    public static final int abc_list_menu_item_radio = 2131623953;
    public static final int abc_popup_menu_header_item_layout = 2131623954;
    public static final int abc_popup_menu_item_layout = 2131623955;
    public static final int abc_screen_content_include = 2131623956;
    public static final int abc_screen_simple = 2131623957;
    public static final int abc_screen_simple_overlay_action_mode = 2131623958;
    public static final int abc_screen_toolbar = 2131623959;
    public static final int abc_search_dropdown_item_icons_2line = 2131623960;
    public static final int abc_search_view = 2131623961;
    public static final int abc_select_dialog_material = 2131623962;
    public static final int abc_tooltip = 2131623963;
    /**
     * Numbering skips here: abc_tooltip ends at 2131623963 and this field is 2131623971, so the
     * seven values 2131623964 to 2131623970 belong to no field in this class.
     */
    public static final int activity_criteo_interstitial = 2131623971;
    public static final int activity_internal_store_webpage = 2131623976;
    public static final int admob_empty_layout = 2131623985;
    public static final int applovin_consent_flow_gdpr_are_you_sure_screen = 2131623988;
    public static final int applovin_consent_flow_gdpr_phase_learn_more_screen = 2131623989;
    public static final int applovin_consent_flow_gdpr_phase_main_screen = 2131623990;
    public static final int applovin_consent_flow_gdpr_phase_partners_screen = 2131623991;
    public static final int applovin_debugger_list_item_detail = 2131623992;
    public static final int applovin_exo_list_divider = 2131623993;
    public static final int applovin_exo_player_control_view = 2131623994;
    public static final int applovin_exo_player_view = 2131623995;
    public static final int applovin_exo_styled_player_control_ffwd_button = 2131623996;
    public static final int applovin_exo_styled_player_control_rewind_button = 2131623997;
    public static final int applovin_exo_styled_player_control_view = 2131623998;
    public static final int applovin_exo_styled_player_view = 2131623999;
    public static final int applovin_exo_styled_settings_list = 2131624000;
    public static final int applovin_exo_styled_settings_list_item = 2131624001;
    public static final int applovin_exo_styled_sub_settings_list_item = 2131624002;
    public static final int applovin_exo_track_selection_dialog = 2131624003;
    public static final int applovin_native_ad_media_view = 2131624004;
    /**
     * A wider jump: the field above is 2131624004, offset 0x44, and this one is 2131624016, offset
     * 0x50, leaving eleven values between them unassigned here.
     */
    public static final int browser_actions_context_menu_page = 2131624016;
    public static final int browser_actions_context_menu_row = 2131624017;
    /**
     * Offset 123 after 81 on the field above, a gap of 41 values, the largest between neighbouring
     * fields in this class.
     */
    public static final int creative_debugger_displayed_ad_detail_activity = 2131624059;
    public static final int custom_dialog = 2131624062;
    public static final int design_bottom_navigation_item = 2131624068;
    public static final int design_bottom_sheet_dialog = 2131624069;
    public static final int design_layout_snackbar = 2131624070;
    public static final int design_layout_snackbar_include = 2131624071;
    public static final int design_layout_tab_icon = 2131624072;
    public static final int design_layout_tab_text = 2131624073;
    public static final int design_menu_item_action_area = 2131624074;
    public static final int design_navigation_item = 2131624075;
    public static final int design_navigation_item_header = 2131624076;
    public static final int design_navigation_item_separator = 2131624077;
    public static final int design_navigation_item_subheader = 2131624078;
    public static final int design_navigation_menu = 2131624079;
    public static final int design_navigation_menu_item = 2131624080;
    public static final int design_text_input_end_icon = 2131624081;
    public static final int design_text_input_start_icon = 2131624082;
    /**
     * Jumps from 2131624082 to 2131624108, skipping 25 values.
     */
    public static final int expand_button = 2131624108;
    public static final int fyber_ad_identifier_layout = 2131624125;
    public static final int fyber_ad_identifier_relative_layout = 2131624126;
    public static final int ia_buffering_overlay = 2131624127;
    public static final int ia_click_overlay = 2131624128;
    public static final int ia_default_video_end_card = 2131624129;
    public static final int ia_fullscreen_activity = 2131624130;
    public static final int ia_rich_media_video = 2131624131;
    public static final int ia_video_view = 2131624132;
    public static final int ia_video_view_new_design = 2131624133;
    public static final int image_frame = 2131624136;
    public static final int layout_native_interstitial_applovin = 2131624139;
    public static final int layout_native_interstitial_applovin2 = 2131624140;
    public static final int layout_native_interstitial_applovin3 = 2131624141;
    public static final int layout_native_interstitial_applovin4 = 2131624142;
    public static final int loading_alert = 2131624154;
    /**
     * From here through mbridge_same_choice_one_layout_portrait the values run with no gap,
     * 2131624164 to 2131624226, which is 63 consecutive numbers.
     */
    public static final int material_chip_input_combo = 2131624164;
    public static final int material_clock_display = 2131624165;
    public static final int material_clock_display_divider = 2131624166;
    public static final int material_clock_period_toggle = 2131624167;
    public static final int material_clock_period_toggle_land = 2131624168;
    public static final int material_clockface_textview = 2131624169;
    public static final int material_clockface_view = 2131624170;
    public static final int material_radial_view_group = 2131624171;
    public static final int material_textinput_timepicker = 2131624172;
    public static final int material_time_chip = 2131624173;
    public static final int material_time_input = 2131624174;
    public static final int material_timepicker = 2131624175;
    public static final int material_timepicker_dialog = 2131624176;
    public static final int material_timepicker_textinput_display = 2131624177;
    public static final int max_hybrid_native_ad_view = 2131624178;
    public static final int max_native_ad_banner_icon_and_text_layout = 2131624179;
    public static final int max_native_ad_banner_view = 2131624180;
    public static final int max_native_ad_leader_view = 2131624181;
    public static final int max_native_ad_media_banner_view = 2131624182;
    public static final int max_native_ad_medium_template_1 = 2131624183;
    public static final int max_native_ad_mrec_view = 2131624184;
    public static final int max_native_ad_recycler_view_item = 2131624185;
    public static final int max_native_ad_small_template_1 = 2131624186;
    public static final int max_native_ad_vertical_banner_view = 2131624187;
    public static final int max_native_ad_vertical_leader_view = 2131624188;
    public static final int max_native_ad_vertical_media_banner_view = 2131624189;
    public static final int mbridge_bt_container = 2131624190;
    public static final int mbridge_cm_alertview = 2131624191;
    public static final int mbridge_cm_feedbackview = 2131624192;
    public static final int mbridge_cm_loading_layout = 2131624193;
    public static final int mbridge_interstitial_activity = 2131624194;
    public static final int mbridge_more_offer_activity = 2131624195;
    public static final int mbridge_nativex_fullbasescreen = 2131624196;
    public static final int mbridge_nativex_fullscreen_top = 2131624197;
    public static final int mbridge_nativex_mbmediaview = 2131624198;
    public static final int mbridge_nativex_playerview = 2131624199;
    public static final int mbridge_order_layout_item = 2131624200;
    public static final int mbridge_order_layout_list_landscape = 2131624201;
    public static final int mbridge_order_layout_list_portrait = 2131624202;
    public static final int mbridge_playercommon_player_view = 2131624203;
    public static final int mbridge_reward_activity_video_templete = 2131624204;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131624205;
    public static final int mbridge_reward_clickable_cta = 2131624206;
    public static final int mbridge_reward_end_card_layout_landscape = 2131624207;
    public static final int mbridge_reward_end_card_layout_portrait = 2131624208;
    public static final int mbridge_reward_end_card_more_offer_item = 2131624209;
    public static final int mbridge_reward_endcard_h5 = 2131624210;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131624211;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131624212;
    public static final int mbridge_reward_endcard_native_hor = 2131624213;
    public static final int mbridge_reward_endcard_native_land = 2131624214;
    public static final int mbridge_reward_endcard_vast = 2131624215;
    public static final int mbridge_reward_layer_floor = 2131624216;
    public static final int mbridge_reward_layer_floor_302 = 2131624217;
    public static final int mbridge_reward_layer_floor_802 = 2131624218;
    public static final int mbridge_reward_layer_floor_904 = 2131624219;
    public static final int mbridge_reward_layer_floor_bottom = 2131624220;
    public static final int mbridge_reward_more_offer_view = 2131624221;
    public static final int mbridge_reward_videoend_cover = 2131624222;
    public static final int mbridge_reward_videoview_item = 2131624223;
    public static final int mbridge_reward_view_tag_item = 2131624224;
    public static final int mbridge_same_choice_one_layout_landscape = 2131624225;
    public static final int mbridge_same_choice_one_layout_portrait = 2131624226;
    public static final int mdtb_interstitial_ad = 2131624231;
    public static final int mediation_debugger_ad_unit_detail_activity = 2131624232;
    public static final int mediation_debugger_list_item_right_detail = 2131624233;
    public static final int mediation_debugger_list_section = 2131624234;
    public static final int mediation_debugger_list_section_centered = 2131624235;
    public static final int mediation_debugger_list_view = 2131624236;
    public static final int mediation_debugger_multi_ad_activity = 2131624237;
    public static final int mtrl_alert_dialog = 2131624245;
    public static final int mtrl_alert_dialog_actions = 2131624246;
    public static final int mtrl_alert_dialog_title = 2131624247;
    public static final int mtrl_alert_select_dialog_item = 2131624248;
    public static final int mtrl_alert_select_dialog_multichoice = 2131624249;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131624250;
    public static final int mtrl_calendar_day = 2131624252;
    public static final int mtrl_calendar_day_of_week = 2131624253;
    public static final int mtrl_calendar_days_of_week = 2131624254;
    public static final int mtrl_calendar_horizontal = 2131624255;
    public static final int mtrl_calendar_month = 2131624256;
    public static final int mtrl_calendar_month_labeled = 2131624257;
    public static final int mtrl_calendar_month_navigation = 2131624258;
    public static final int mtrl_calendar_months = 2131624259;
    public static final int mtrl_calendar_vertical = 2131624260;
    public static final int mtrl_calendar_year = 2131624261;
    public static final int mtrl_layout_snackbar = 2131624262;
    public static final int mtrl_layout_snackbar_include = 2131624263;
    public static final int mtrl_navigation_rail_item = 2131624264;
    public static final int mtrl_picker_actions = 2131624265;
    public static final int mtrl_picker_dialog = 2131624266;
    public static final int mtrl_picker_fullscreen = 2131624267;
    public static final int mtrl_picker_header_dialog = 2131624268;
    public static final int mtrl_picker_header_fullscreen = 2131624269;
    public static final int mtrl_picker_header_selection_text = 2131624270;
    public static final int mtrl_picker_header_title_text = 2131624271;
    public static final int mtrl_picker_header_toggle = 2131624272;
    public static final int mtrl_picker_text_input_date = 2131624273;
    public static final int mtrl_picker_text_input_date_range = 2131624274;
    /**
     * Resumes at 2131624281 after 2131624274, skipping six values.
     */
    public static final int notification_action = 2131624281;
    public static final int notification_action_tombstone = 2131624282;
    public static final int notification_template_custom_big = 2131624283;
    public static final int notification_template_icon_group = 2131624284;
    public static final int notification_template_part_chronometer = 2131624285;
    public static final int notification_template_part_time = 2131624286;
    public static final int oxsdk_consent_activity = 2131624291;
    public static final int oxsdk_consent_fragment = 2131624292;
    public static final int oxsdk_consent_links_item = 2131624293;
    public static final int oxsdk_consent_native_ad_image_icon_title_desc_c_view = 2131624294;
    public static final int oxsdk_consent_native_ad_image_icon_title_desc_cta = 2131624295;
    public static final int oxsdk_consent_privacy_fragment = 2131624296;
    public static final int oxsdk_native_ad_list_item = 2131624297;
    public static final int place_autocomplete_fragment = 2131624306;
    public static final int place_autocomplete_item_powered_by_google = 2131624307;
    public static final int place_autocomplete_item_prediction = 2131624308;
    public static final int place_autocomplete_progress = 2131624309;
    public static final int pob_layout_rewardedad_skip_alert = 2131624311;
    public static final int preference = 2131624319;
    public static final int preference_category = 2131624320;
    public static final int preference_category_material = 2131624321;
    public static final int preference_dialog_edittext = 2131624322;
    public static final int preference_dropdown = 2131624323;
    public static final int preference_dropdown_material = 2131624324;
    public static final int preference_information = 2131624325;
    public static final int preference_information_material = 2131624326;
    public static final int preference_list_fragment = 2131624327;
    public static final int preference_material = 2131624328;
    public static final int preference_recyclerview = 2131624329;
    public static final int preference_widget_checkbox = 2131624330;
    public static final int preference_widget_seekbar = 2131624331;
    public static final int preference_widget_seekbar_material = 2131624332;
    public static final int preference_widget_switch = 2131624333;
    public static final int preference_widget_switch_compat = 2131624334;
    /**
     * Jumps from 2131624334 to 2131624351, skipping sixteen values.
     */
    public static final int select_dialog_item_material = 2131624351;
    public static final int select_dialog_multichoice_material = 2131624352;
    public static final int select_dialog_singlechoice_material = 2131624353;
    public static final int skip_rewarded_dialog = 2131624360;
    public static final int smaato_sdk_corelight_activity_internal_browser = 2131624364;
    public static final int smaato_sdk_interstitial_activity = 2131624365;
    public static final int smaato_sdk_interstitial_splash_activity = 2131624366;
    public static final int smaato_sdk_rewarded_ads_activity = 2131624367;
    public static final int smaato_sdk_richmedia_layout_closable = 2131624368;
    public static final int smaato_sdk_video_player_view = 2131624369;
    public static final int smaato_sdk_video_vast_video_player_view = 2131624370;
    public static final int support_simple_spinner_dropdown_item = 2131624378;
    public static final int test_action_chip = 2131624379;
    public static final int test_chip_zero_corner_radius = 2131624380;
    public static final int test_design_checkbox = 2131624381;
    public static final int test_design_radiobutton = 2131624382;
    public static final int test_navigation_bar_item_layout = 2131624384;
    public static final int test_reflow_chipgroup = 2131624385;
    public static final int test_toolbar = 2131624386;
    public static final int test_toolbar_custom_background = 2131624387;
    public static final int test_toolbar_elevation = 2131624388;
    public static final int test_toolbar_surface = 2131624389;
    public static final int text_view_with_line_height_from_appearance = 2131624391;
    public static final int text_view_with_line_height_from_layout = 2131624392;
    public static final int text_view_with_line_height_from_style = 2131624393;
    public static final int text_view_with_theme_line_height = 2131624394;
    public static final int text_view_without_line_height = 2131624395;
    /**
     * Resumes at 2131624398 after 2131624395; from here to tt_video_traffic_tips_layout at
     * 2131624496 the run has no gap.
     */
    public static final int tt_activity_endcard_landingpage_newstyle = 2131624398;
    public static final int tt_activity_full_image_mode_3_h = 2131624399;
    public static final int tt_activity_full_image_mode_3_v = 2131624400;
    public static final int tt_activity_full_image_model_173_h = 2131624401;
    public static final int tt_activity_full_image_model_173_v = 2131624402;
    public static final int tt_activity_full_image_model_33_h = 2131624403;
    public static final int tt_activity_full_image_model_33_v = 2131624404;
    public static final int tt_activity_full_image_model_3_191_h = 2131624405;
    public static final int tt_activity_full_image_model_3_191_v = 2131624406;
    public static final int tt_activity_full_reward_video_vast_bar_style = 2131624407;
    public static final int tt_activity_reward_and_full_endcard = 2131624408;
    public static final int tt_activity_reward_and_full_video_no_bar = 2131624409;
    public static final int tt_activity_reward_and_full_video_vast_bar = 2131624410;
    public static final int tt_activity_ttlandingpage = 2131624411;
    public static final int tt_activity_ttlandingpage_playable = 2131624412;
    public static final int tt_activity_videolandingpage = 2131624413;
    public static final int tt_activity_videolandingpage_link2 = 2131624414;
    public static final int tt_activity_website = 2131624415;
    public static final int tt_ad_report_info = 2131624416;
    public static final int tt_app_open_view = 2131624417;
    public static final int tt_app_open_view2 = 2131624418;
    public static final int tt_app_open_view3 = 2131624419;
    public static final int tt_backup_ad = 2131624420;
    public static final int tt_backup_ad1 = 2131624421;
    public static final int tt_backup_ad_round_top_right = 2131624422;
    public static final int tt_backup_banner_layout1 = 2131624423;
    public static final int tt_backup_banner_layout4 = 2131624424;
    public static final int tt_backup_banner_layout4_video = 2131624425;
    public static final int tt_backup_banner_layout_vast_video = 2131624426;
    public static final int tt_backup_full_reward = 2131624427;
    public static final int tt_banner_ad_closed_300_250 = 2131624428;
    public static final int tt_banner_ad_closed_320_50 = 2131624429;
    public static final int tt_browser_download_layout = 2131624430;
    public static final int tt_browser_new_bottom_bar = 2131624431;
    public static final int tt_browser_new_title_bar = 2131624432;
    public static final int tt_browser_titlebar = 2131624433;
    public static final int tt_browser_titlebar_for_dark = 2131624434;
    public static final int tt_custom_dailog_layout = 2131624435;
    public static final int tt_dialog_listview_item = 2131624436;
    public static final int tt_dislike_dialog_layout = 2131624437;
    public static final int tt_dynamic_click_slideup = 2131624438;
    public static final int tt_dynamic_click_slideup2 = 2131624439;
    public static final int tt_dynamic_hand_shake = 2131624440;
    public static final int tt_dynamic_splash_interact_unlock = 2131624441;
    public static final int tt_dynamic_splash_layout_brush_mask_view = 2131624442;
    public static final int tt_dynamic_splash_slide_up = 2131624443;
    public static final int tt_dynamic_splash_slide_up_5 = 2131624444;
    public static final int tt_full_reward_video_landing_page_loading = 2131624445;
    public static final int tt_full_reward_video_loading = 2131624446;
    public static final int tt_full_reward_video_loading2 = 2131624447;
    public static final int tt_full_reward_video_loading3 = 2131624448;
    public static final int tt_full_reward_video_loading4 = 2131624449;
    public static final int tt_hand_shake = 2131624450;
    public static final int tt_hand_shake_interaction_type_16 = 2131624451;
    public static final int tt_hand_wriggle_guide = 2131624452;
    public static final int tt_insert_ad_layout = 2131624453;
    public static final int tt_interaction_style_16_9_h = 2131624454;
    public static final int tt_interaction_style_16_9_v = 2131624455;
    public static final int tt_interaction_style_1_1 = 2131624456;
    public static final int tt_interaction_style_2_3 = 2131624457;
    public static final int tt_interaction_style_2_3_h = 2131624458;
    public static final int tt_interaction_style_3_2 = 2131624459;
    public static final int tt_interaction_style_3_2_h = 2131624460;
    public static final int tt_interaction_style_9_16_h = 2131624461;
    public static final int tt_interaction_style_9_16_v = 2131624462;
    public static final int tt_landing_page_loading_1 = 2131624463;
    public static final int tt_landing_page_loading_default = 2131624464;
    public static final int tt_landing_page_loading_layout = 2131624465;
    public static final int tt_native_video_ad_view = 2131624466;
    public static final int tt_native_video_img_cover_layout = 2131624467;
    public static final int tt_pangle_ad_banner_layout_600_150 = 2131624468;
    public static final int tt_pangle_ad_banner_layout_600_300 = 2131624469;
    public static final int tt_pangle_ad_instersitial_layout_2_3 = 2131624470;
    public static final int tt_pangle_ad_instersitial_layout_3_2 = 2131624471;
    public static final int tt_pangle_ad_instersitial_layout_3_2_1_1 = 2131624472;
    public static final int tt_pangle_native_image_video_layout = 2131624473;
    public static final int tt_playable_loading_layout = 2131624474;
    public static final int tt_privacy_dialog = 2131624475;
    public static final int tt_reward_full_base_layout = 2131624476;
    public static final int tt_reward_full_endcard_default_layout = 2131624477;
    public static final int tt_reward_full_loading_default_layout = 2131624478;
    public static final int tt_reward_full_top_default_layout = 2131624479;
    public static final int tt_reward_full_widget_default_layout = 2131624480;
    public static final int tt_reward_full_widget_landingpage_layout = 2131624481;
    public static final int tt_reward_full_widget_new_bar_layout = 2131624482;
    public static final int tt_reward_full_widget_vast_bar_layout = 2131624483;
    public static final int tt_reward_full_widget_video_landingpage_layout = 2131624484;
    public static final int tt_reward_full_widget_video_no_bar_layout = 2131624485;
    public static final int tt_top_app_open_dislike = 2131624486;
    public static final int tt_top_full_1 = 2131624487;
    public static final int tt_top_reward_1 = 2131624488;
    public static final int tt_top_reward_dislike_2 = 2131624489;
    public static final int tt_top_reward_dislike_3 = 2131624490;
    public static final int tt_top_reward_dislike_4 = 2131624491;
    public static final int tt_video_ad_cover_layout = 2131624492;
    public static final int tt_video_detail_layout = 2131624493;
    public static final int tt_video_play_layout_for_live = 2131624494;
    public static final int tt_video_traffic_tip = 2131624495;
    public static final int tt_video_traffic_tips_layout = 2131624496;
    /**
     * Highest value in the class, 2131624499 or 0x7F0E0233, which is offset 563 from the first
     * field; 564 offsets span 0 to 563, but only 343 fields are declared, so 221 of those values
     * are skipped.
     */
    public static final int video_overlay = 2131624499;

    /**
     * Empty and private, so no instance can be created from outside, and all access goes through
     * the static fields.
     */
    private R$layout() {
    }
}
