/*
 * Holds int ids for the app's array resources, type byte 0x03, entries 0x0000 to 0x003b across 60
 * fields in character order. An id here is read with Resources.getStringArray or getIntArray, or
 * with obtainTypedArray when items are themselves references such as drawables or colors; a
 * TypedArray from that call must be recycled after use. The array contents live in the resource
 * table and may differ per locale or other configuration, so the same id can yield different items
 * on different devices.
 */
package com.android.blue;

public final class R$array {
    /**
     * CountryCodes takes entry 0x0000 because ordering is by character code and a capital C sorts
     * before every lowercase letter, so it leads the list ahead of the al_exo names.
     */
    public static final int CountryCodes = 0x7f030000;
    public static final int al_exo_playback_speeds = 0x7f030001;
    public static final int al_exo_speed_multiplied_by_100 = 0x7f030002;
    public static final int call_result_report_type = 0x7f030003;
    public static final int config_Email = 0x7f030004;
    public static final int default_category_corpora_suggest_name = 0x7f030005;
    public static final int default_corpora = 0x7f030006;
    public static final int default_corpora_suggest_uris = 0x7f030007;
    public static final int default_quick_response = 0x7f030008;
    public static final int dtmf_tone_length_entries = 0x7f030009;
    public static final int dtmf_tone_length_entry_values = 0x7f03000a;
    public static final int emoji_category_icons = 0x7f03000b;
    public static final int emoji_category_icons_six = 0x7f03000c;
    public static final int emoji_category_name = 0x7f03000d;
    public static final int emoji_category_name_six = 0x7f03000e;
    public static final int emoji_eight_activity = 0x7f03000f;
    public static final int emoji_eight_animals_nature = 0x7f030010;
    public static final int emoji_eight_flags = 0x7f030011;
    public static final int emoji_eight_food_drink = 0x7f030012;
    public static final int emoji_eight_objects = 0x7f030013;
    public static final int emoji_eight_smileys_people = 0x7f030014;
    public static final int emoji_eight_symbols = 0x7f030015;
    public static final int emoji_eight_travel_places = 0x7f030016;
    public static final int emoji_emoticons = 0x7f030017;
    public static final int emoji_faces = 0x7f030018;
    public static final int emoji_line = 0x7f030019;
    public static final int emoji_nature = 0x7f03001a;
    public static final int emoji_objects = 0x7f03001b;
    public static final int emoji_people_add = 0x7f03001c;
    public static final int emoji_places = 0x7f03001d;
    public static final int emoji_recents = 0x7f03001e;
    public static final int emoji_symbols = 0x7f03001f;
    public static final int emoticon_list1 = 0x7f030020;
    /**
     * Names compare character by character, so emoticon_list10 through emoticon_list17 (0x21 to
     * 0x28) sit between emoticon_list1 and emoticon_list2: after "list1" matches, the longer name
     * follows, and "1" sorts before "2".
     */
    public static final int emoticon_list10 = 0x7f030021;
    public static final int emoticon_list11 = 0x7f030022;
    public static final int emoticon_list12 = 0x7f030023;
    public static final int emoticon_list13 = 0x7f030024;
    public static final int emoticon_list14 = 0x7f030025;
    public static final int emoticon_list15 = 0x7f030026;
    public static final int emoticon_list16 = 0x7f030027;
    public static final int emoticon_list17 = 0x7f030028;
    public static final int emoticon_list2 = 0x7f030029;
    public static final int emoticon_list3 = 0x7f03002a;
    public static final int emoticon_list4 = 0x7f03002b;
    public static final int emoticon_list5 = 0x7f03002c;
    public static final int emoticon_list6 = 0x7f03002d;
    public static final int emoticon_list7 = 0x7f03002e;
    public static final int emoticon_list8 = 0x7f03002f;
    public static final int emoticon_list9 = 0x7f030030;
    public static final int empty_subject_strings = 0x7f030031;
    public static final int hidden_corpora = 0x7f030032;
    public static final int keyboard_heights = 0x7f030033;
    public static final int keyboard_theme = 0x7f030034;
    public static final int keyboard_themeId = 0x7f030035;
    public static final int letter_tile_colors = 0x7f030036;
    public static final int letter_tile_colors_dark = 0x7f030037;
    public static final int message_themeId = 0x7f030038;
    public static final int oxsdk_consent_demand_links = 0x7f030039;
    public static final int pro_infor_list = 0x7f03003a;
    public static final int select_dialog_items = 0x7f03003b;

    /**
     * Private constructor keeps the class from being instantiated; only its static ids are meant
     * to be used.
     */
    private R$array() {
    }
}
