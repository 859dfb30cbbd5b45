/*
 * Maps the themeable parts of the messaging screens to Android resource ids, with one enum per
 * screen or menu and every constant implementing ThemeElement. Each constant gets an int id when
 * it is built: a view id from R.id, a menu position number, or -1 when no view is bound. A
 * constant overrides only the getters it needs, and each such getter switches on the theme number.
 * Theme 1 picks the t_red_ resources where a case exists, and any other value falls to default; a
 * getter a constant does not override falls back to its enum's version, which returns -1. The
 * string and extra int fields keep null or -1 unless one of the setters on two enums writes them,
 * and because each enum constant is one shared instance, a write is seen by every caller. The
 * static viewToPrefKeys map links some menu constant names, exactly as getName returns them, to
 * preference key strings.
 */
package com.android.blue.messages.sms.constant;

import caller.id.phone.number.block.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries no instance state. Apart from the static viewToPrefKeys map it only groups the nested
 * enums, which callers reach by constant, by name() or by getId().
 */
public class ThemeViewMappings {

    /**
     * Mixed single views and view parts: toolbar menu icons, the floating new-message button,
     * avatar images, compose root backgrounds, the status bar color, conv_item_ colors and a few
     * text colors. Constants built with -1 have no view id, so getId cannot find them in a layout.
     * Several constants share one id: the three avatar entries share R.id.avatar and the two
     * compose root entries share R.id.compose_linear_layout. Only the constant name tells such
     * entries apart.
     */
    public enum SingleViewThemeViews implements ThemeElement{

        /**
         * The switch has only a default label, so every theme value, including 0, negative and
         * unknown numbers, yields ic_nav_back. A theme-specific icon would go in as a case above
         * default.
         */
        toolbar_layout_menu_icon_back(-1){
            @Override
            public int getImageRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_nav_back;
                }
            }
        },

        /**
         * Follows the same default-only pattern and returns ic_nav_menu whatever the theme
         * argument.
         */
        toolbar_layout_menu_icon_normal(-1){
            @Override
            public int getImageRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_nav_menu;
                }
            }
        },

        /**
         * Returns ic_nav_cancel for all themes. Its id is -1, like the other two
         * toolbar_layout_menu_icon_ entries, so the three differ only in name and drawable.
         */
        toolbar_layout_menu_icon_edit(-1){
            @Override
            public int getImageRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_nav_cancel;
                }
            }
        },

        /**
         * Overrides three getters: image, pressed color and background color; every other getter
         * falls to the enum's -1. With theme 1 the background is t_red_primary_color and the
         * pressed color is t_red_primary_color_dark. With theme 0 or any other value they are
         * primary_color and primary_color_pressed. The image is ic_message_new whatever the theme.
         */
        float_new_message_button(R.id.float_new_message_button){
            @Override
            public int getImageRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_message_new;
                }
            }

            // The pressed color pairs with the background below. Theme 1 gives the _dark variant
            // of the same t_red_ color, and every other theme gives primary_color_pressed.
            @Override
            public int getPressedColor(int theme) {
                switch (theme){

                    case 1:
                        return R.color.t_red_primary_color_dark;
                    default:
                        return R.color.primary_color_pressed;
                }
            }

            // A color resource, not a drawable, so a caller asking this constant for
            // getBackgroundRes gets -1 and must read this getter instead.
            @Override
            public int getBackgroundColor(int theme) {
                switch (theme){

                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        /**
         * Returns ic_contact_picture with no switch, so the theme argument is ignored.
         * conversation_item_header_stranger returns the same drawable, and both share R.id.avatar
         * with the group entry.
         */
        conversation_item_header_default(R.id.avatar){
            @Override
            public int getImageRes(int theme) {
                return R.drawable.ic_contact_picture;
            }
        },

        /**
         * Differs from the default and stranger avatar entries only in its drawable,
         * ic_contact_group_picture, which is returned for every theme.
         */
        conversation_item_header_group(R.id.avatar){
            @Override
            public int getImageRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_contact_group_picture;
                }
            }
        },

        conversation_item_header_stranger(R.id.avatar){
            @Override
            public int getImageRes(int theme) {
                return R.drawable.ic_contact_picture;
            }
        },

        /**
         * Supplies a drawable through getBackgroundRes rather than a color, so getBackgroundColor
         * on this constant answers -1.
         */
        compose_root_container(R.id.compose_linear_layout){
            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.main_bg_drawable;
                }
            }
        },

        /**
         * Bound to the same view id as compose_root_container and returns the same drawable for
         * every theme. Only the _land name separates it from that entry when a caller picks one by
         * name.
         */
        compose_root_container_land(R.id.compose_linear_layout){

            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.main_bg_drawable;
                }
            }
        },

        /**
         * Its id is -1, so the color is the only information it carries. Theme 1 gives
         * t_red_primary_color_dark, the same value the floating button uses for its pressed color
         * in theme 1, and any other theme gives primary_color_dark.
         */
        status_bar(-1){
            @Override
            public int getBackgroundColor(int theme) {
                switch (theme){

                    case 1:
                        return R.color.t_red_primary_color_dark;
                    default:
                        return R.color.primary_color_dark;
                }
            }


        },

        /**
         * The only conv_item_ background color that varies with theme: t_red_primary_color for
         * theme 1, conv_item_delete_bg for every other value.
         */
        conv_item_delete(-1){
            @Override
            public int getBackgroundColor(int theme) {
                switch (theme){

                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.conv_item_delete_bg;
                }
            }
        },

        /**
         * conv_item_private, conv_item_blocker and conv_item_remove each have no view id and
         * return one fixed background color for any theme, so adding theme support means adding a
         * case to each switch.
         */
        conv_item_private(-1){
            @Override
            public int getBackgroundColor(int theme) {
                switch (theme){

                    default:
                        return R.color.conv_item_private_bg;
                }
            }
        },

        conv_item_blocker(-1){
            @Override
            public int getBackgroundColor(int theme) {
                switch (theme){

                    default:
                        return R.color.conv_item_blocker_bg;
                }
            }
        },


        conv_item_remove(-1){
            @Override
            public int getBackgroundColor(int theme) {
                switch (theme){

                    default:
                        return R.color.conv_item_remove_bg;
                }
            }
        },

        /**
         * Overrides the text color rather than a background. Theme 1 gives t_red_primary_color,
         * and any other theme gives text_color_red.
         */
        conv_item_draft(-1){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.text_color_red;
                }
            }
        },

        /**
         * The text color has no switch and ignores the theme. The background and pressed colors go
         * through default-only switches, so all three are fixed across themes:
         * emoji_container_page_tab_color, main_bg_color and emoji_container_focus_bg.
         */
        comp_attach_color(-1){
            @Override
            public int getTextColor(int theme) {
                return R.color.emoji_container_page_tab_color;
            }

            @Override
            public int getBackgroundColor(int theme) {
                switch (theme){

                    default:
                        return R.color.main_bg_color;
                }
            }

            @Override
            public int getPressedColor(int theme) {
                switch (theme){

                    default:
                        return R.color.emoji_container_focus_bg;
                }
            }
        },

        /**
         * The text stays default_text_gray_light for every theme, while the pressed color follows
         * it: t_red_primary_color for 1, primary_color otherwise.
         */
        setting_slide_text_color(-1){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.default_text_gray_light;
                }
            }

            @Override
            public int getPressedColor(int theme) {
                switch (theme){

                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        /**
         * The semicolon ends the constant list. Java requires it here because fields and methods
         * follow.
         */
        ;

        /**
         * Assigned once by the constructor and never changed afterwards, because no setter writes
         * it. The value -1 marks constants with no view.
         */
        private int viewId;

        /**
         * Read by the getters below but never assigned in this enum, so the ints and the float
         * stay -1. keyName, labelName and hintName stay null, and their getters return null.
         */
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;
        String keyName;
        /**
         * The only string field here with a setter. getColorName returns it, because this enum has
         * no colorName field of its own.
         */
        String iconKey;
        String labelName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;

        /**
         * Fallbacks for every resource getter. A constant body that does not override one of these
         * inherits -1, and the caller has to treat -1 as nothing to apply before passing it to
         * Resources or a view setter, since -1 names no resource.
         */
        @Override
        public int getTintColor(int theme){return -1;}

        @Override
        public int getBackgroundRes(int theme){return -1;}

        @Override
        public int getImageRes(int theme){return -1;}

        @Override
        public int getPressedColor(int theme){return -1;}

        @Override
        public int getBackgroundColor(int theme){return -1;}

        @Override
        public int getTextColor(int theme){return -1;}

        @Override
        public int getLinkTextColor(int theme){return -1;}

        @Override
        public int getSecondaryTextColor(int theme){return -1;}

        @Override
        public int getSecondaryImageRes(int theme){return -1;}

        @Override
        public int getButtonRes(int theme){return -1;}

        @Override
        public int getMenuIconRes(int theme){return -1;}

        /**
         * No constant in any enum of this class overrides getExtraRes, getSecondaryImageRes or
         * getSecondaryTextColor, so those three getters return -1 everywhere in this file.
         */
        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

        /**
         * Runs once for each constant when the enum class is initialised, in declaration order.
         */
        SingleViewThemeViews(int viewId){
            this.viewId = viewId;
        }

        /**
         * Returns the constructor argument, which may be -1 or an id shared with other constants,
         * so it is not a unique key for this enum.
         */
        @Override
        public int getId(){
            return this.viewId;
        }

        /**
         * Returns name(), the exact constant identifier, which is the form viewToPrefKeys uses as
         * its keys.
         */
        @Override
        public String getName (){
            return this.name();
        }

        @Override
        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return this.defaultIntValue;
        }

        @Override
        public int getAltIntValue() {
            return this.altIntValue;
        }

        @Override
        public String getHintName() {
            return this.hintName;
        }

        @Override
        public String getLabelName() {
            return this.labelName;
        }

        @Override
        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        /**
         * An enum constant is a single shared instance, so this replaces the key for every caller
         * of that constant for the rest of the process. Nothing in this enum resets it, and
         * passing null stores null.
         */
        public void setIconKey(String key) {
            this.iconKey = key;
        }

        /**
         * Returns whatever setIconKey stored last, or null if it was never called.
         */
        @Override
        public String getColorName() {
            return this.iconKey;
        }
    }

    // Sms pb menu items
    public enum PrivateMenuItems implements ThemeElement {

        /**
         * The constructor argument is a menu id, not a view id. Ids 0 to 5 each appear once in
         * this enum, but not in declaration order: this constant has ordinal 0 and id 2. Code that
         * indexes a menu therefore has to use getId() rather than ordinal().
         */
        private_menu_mark_read(2){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.ic_markread_white;
                }
            }
        },

        /**
         * The same constant name also appears in BlockerMenuItems (id 2) and ConversationMenuItems
         * (id 3), so name() alone does not show which menu a value came from. Here the id is 3.
         */
        conversation_menu_select(3){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_select_all;
                }
            }
        },

        /**
         * Returns ic_nav_delete for all themes. The id is 5, while the delete items in the blocker
         * and conversation menus use 4 and 6.
         */
        conversation_menu_delete_item(5){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_nav_delete;
                }
            }
        },

        /**
         * private_menu_setting has no entry in viewToPrefKeys, so looking up its name there
         * returns null.
         */
        private_menu_setting(1){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_nav_setting;
                }
            }
        },


        /**
         * Mapped in viewToPrefKeys to pref_pb_menu_add_contact. private_menu_mark_read and
         * private_menu_move_out_pb are the other mapped names from this enum.
         */
        private_menu_add_to_contact(0){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_person_add;
                }
            }
        },

        /**
         * Uses the same ic_nav_undo drawable as blocker_menu_move_out. As the last constant it has
         * no trailing comma, and the semicolon follows on the next line.
         */
        private_menu_move_out_pb(4){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_nav_undo;
                }
            }
        }
        ;
        /**
         * Never assigned in this enum, so the strings return null and the numbers return -1
         * through the getters below.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        /**
         * Menu position given to the constructor and returned unchanged by getId.
         */
        private int menuId;


        PrivateMenuItems(int menuId){
            this.menuId = menuId;
        }

        public int getId(){
            return this.menuId;
        }

        public String getName (){
            return this.name();
        }

        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Enum-level fallbacks. Every constant above overrides only getMenuIconRes, so every other
         * resource getter answers -1 for these menu items.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        /**
         * Reached only by a constant without its own getMenuIconRes. Each constant declared above
         * has one, so this -1 comes back only if a new constant leaves it out.
         */
        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

    }


    // Sms blocker menu items
    public enum BlockerMenuItems implements ThemeElement {

        /**
         * Ids here are 1 to 4, each used once. This constant has ordinal 0 and id 1, so ordinal()
         * and getId() differ by one for it.
         */
        blocker_menu_mark_read(1){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_markread_white;
                }
            }
        },

        /**
         * Id 2 here, while the select constants of the private and conversation menus use 3.
         */
        conversation_menu_select(2){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_nav_select_all;
                }
            }
        },

        /**
         * Delete uses id 4 here, against 5 in PrivateMenuItems and 6 in ConversationMenuItems, so
         * a handler keyed on the id number has to know which menu it serves.
         */
        conversation_menu_delete_item(4){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){


                    default:
                        return R.drawable.ic_nav_delete;
                }
            }
        },

        /**
         * Declared last but given id 3, below delete's 4. Sorting by id and by declaration gives
         * different orders.
         */
        blocker_menu_move_out(3){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_undo;
                }
            }
        },

        ;
        /**
         * Never assigned anywhere in this enum, so the strings stay null and the numbers stay -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        private int menuId;


        BlockerMenuItems(int menuId){
            this.menuId = menuId;
        }

        public int getId(){
            return this.menuId;
        }

        public String getName (){
            return this.name();
        }

        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Fallbacks as in the other menu enums. Only getMenuIconRes is overridden per constant, so
         * these getters answer -1 for all four items.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

    }


    //Sms conversation menu items
    public enum ConversationMenuItems implements ThemeElement {

        /**
         * Nine constants whose ids 0 to 8 each appear once, but not in declaration order: locker
         * is declared third with id 8. Code that indexes the menu should use getId() rather than
         * ordinal().
         */
        conversation_menu_news(0){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_news_white;
                }
            }
        },
        /**
         * conversation_menu_news, conversation_menu_search and conversation_menu_locker map to
         * keys written in different letter cases in viewToPrefKeys. String keys compare
         * case-sensitively, so those exact spellings must be kept.
         */
        conversation_menu_search(1){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.ic_nav_search;
                }
            }
        },

        conversation_menu_locker(8){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.ic_nav_lock;
                }
            }
        },

        /**
         * Mapped to pref_menu_move_in_blocker. The matching move-out item is blocker_menu_move_out
         * in BlockerMenuItems, mapped to pref_menu_move_out_blocker.
         */
        conversation_menu_move_in_blocker(4){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_blocker;
                }
            }
        },

        /**
         * Uses the same ic_markread_white drawable as the mark-read items of the private and
         * blocker menus, but has its own preference key, pref_menu_mark_read.
         */
        conversation_menu_mark_read(2){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_markread_white;
                }
            }
        },

        /**
         * Returns ic_nav_privatebox for every theme. Its preference key is pref_menu_move_in_pb,
         * which pairs with private_menu_move_out_pb in PrivateMenuItems.
         */
        conversation_menu_move_in_pb(5){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_privatebox;
                }
            }
        },

        /**
         * conversation_menu_select, conversation_menu_delete_item and
         * conversation_menu_add_to_contact have no viewToPrefKeys entry.
         */
        conversation_menu_select(3){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_nav_select_all;
                }
            }
        },

        conversation_menu_delete_item(6){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_nav_delete;
                }
            }
        },

        conversation_menu_add_to_contact(7){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_person_add;
                }
            }
        },

        ;
        /**
         * Never assigned in this enum, so these keep null and -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        private int menuId;


        ConversationMenuItems(int menuId){
            this.menuId = menuId;
        }

        public int getId(){
            return this.menuId;
        }

        public String getName (){
            return this.name();
        }

        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Fallbacks. All nine constants override only getMenuIconRes, so the other getters answer
         * -1 for every conversation menu item.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

    }


    /**
     * Theme values for the views of one row in the conversation list, keyed by R.id view ids
     * rather than menu numbers.
     */
    public enum ConversationItemViews implements ThemeElement {

        /**
         * Supplies a tint rather than a text or background color. Theme 1 gives
         * t_red_primary_color, and all others give red_color.
         */
        conversation_item_new_indicator(R.id.conversation_item_new_indicator){
            @Override
            public int getTintColor(int theme) {
                switch (theme){
                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.red_color;

                }
            }
        },

        /**
         * The sender, date and content text colors below are fixed for every theme: md_black_0,
         * md_black_1 and sub_title_color.
         */
        conversation_item_from(R.id.from){
            @Override
            public int getTextColor(int theme) {

                switch (theme){
                    default:
                        return R.color.md_black_0;
                }
            }
        },

        conversation_item_date(R.id.date){
            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.md_black_1;

                }
            }
        },




        /**
         * Bound to R.id.subject, the same id value compose_subject_editor uses in
         * ComposeThemeViews. The two constants belong to different enum types, so code handling an
         * R.id alone cannot tell them apart.
         */
        conversation_item_content(R.id.subject){
            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.sub_title_color;

                }
            }
        };

        /**
         * Never assigned in this enum, so these keep null and -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;

        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        /**
         * Set once from the constructor's R.id argument.
         */
        private int viewId;

        ConversationItemViews(int viewId){
            this.viewId = viewId;
        }

        public int getId(){
            return this.viewId;
        }

        public String getName (){
            return this.name();
        }


        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Only conversation_item_new_indicator overrides getTintColor. The other three constants
         * get -1 here.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        /**
         * conversation_item_new_indicator gets -1 from this text-color fallback because it
         * overrides only the tint.
         */
        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

    }

    /**
     * Toolbar menu items for the compose screen. Ids 0 and 2 to 10 each appear once, in an order
     * that differs from declaration order (delete is declared second with id 10). None of these
     * names has a viewToPrefKeys entry.
     */
    public enum ComposeMenuItems implements ThemeElement {
        /**
         * Returns ic_nav_dialer for every theme through a default-only switch, the pattern all ten
         * items follow.
         */
        compose_toolbar_call(0) {
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme) {
                    default:
                        return R.drawable.ic_nav_dialer;
                }
            }
        },
        compose_toolbar_delete_item(10) {
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme) {
                    default:
                        return R.drawable.ic_nav_delete;
                }
            }
        },
        compose_toolbar_forward_item(2) {
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme) {
                    default:
                        return R.drawable.ic_nav_forward;
                }
            }
        },
        compose_toolbar_item_info(8) {
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme) {
                    default:
                        return R.drawable.ic_nav_info;
                }
            }
        },
        compose_toolbar_item_more(9) {
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme) {
                    default:
                        return R.drawable.ic_toolbar_more;
                }
            }
        },
        compose_toolbar_copy_text(3) {
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme) {
                    default:
                        return R.drawable.ic_nav_copy;
                }
            }
        },
        /**
         * The lock item returns ic_nav_lock, the same drawable as conversation_menu_locker. The
         * unlock item below has its own id, 7, and its own drawable, ic_unlock_white.
         */
        compose_toolbar_item_lock(6){
            @Override
            public int getMenuIconRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_nav_lock;
                }
            }

        },
        compose_toolbar_item_unlock(7){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.ic_unlock_white;
                }
            }
        },
        /**
         * save_img and save_ring have ids 4 and 5 and the same default-only switch as the other
         * items.
         */
        compose_toolbar_item_save_img(4){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_saveimage;
                }
            }
        },
        compose_toolbar_item_save_ring(5){
            @Override
            public int getMenuIconRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.ic_nav_saveringtone;
                }
            }
        }
        ;


        /**
         * Never assigned in this enum, so these keep null and -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        private int menuId;


        ComposeMenuItems(int menuId){
            this.menuId = menuId;
        }

        public int getId(){
            return this.menuId;
        }

        public String getName (){
            return this.name();
        }

        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Fallbacks. Each compose menu constant overrides only getMenuIconRes, so every other
         * getter answers -1.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

    }




    // ComposeItemView
    public enum ComposeItemViews implements ThemeElement {
        /**
         * Returns md_black_1 for every theme, the same value as conversation_item_date. This
         * constant overrides nothing else, so its background and link colors are -1.
         */
        compose_item_time(R.id.date_view){
            @Override
            public int getTextColor(int theme) {

                switch (theme){
                    default:
                        return R.color.md_black_1;

                }
            }
        },

        /**
         * compose_receive_text, compose_send_text and compose_im_send_text all bind to
         * R.id.text_view, so getId cannot tell a received bubble from a sent one. The caller has
         * to choose the constant that matches the message.
         */
        compose_receive_text(R.id.text_view){

            // The background is the drawable ic_bubble_style_04_receive for every theme.
            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_bubble_style_04_receive;

                }
            }

            // Received text is default_text_gray_dark, while both send constants use white_color.
            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.default_text_gray_dark;

                }
            }



            // The link color is separate from the body color: msg_item_text_link_color_recv here,
            // msg_item_text_link_color_send for both send constants.
            @Override
            public int getLinkTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.msg_item_text_link_color_recv;

                }
            }
        },



        /**
         * Differs from compose_im_send_text only in its background: ic_bubble_style_04_send here,
         * btn_compose_im_send_text_bg there. The link and text colors match.
         */
        compose_send_text(R.id.text_view){

            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.ic_bubble_style_04_send;

                }
            }

            @Override
            public int getLinkTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.msg_item_text_link_color_send;

                }
            }

            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.white_color;

                }
            }
        },

        compose_im_send_text(R.id.text_view){

            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.btn_compose_im_send_text_bg;

                }
            }

            @Override
            public int getLinkTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.msg_item_text_link_color_send;

                }
            }

            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.white_color;

                }
            }
        }


        ;

        /**
         * Unlike the other enums, this one has setters for labelName, hintName, the three alt ints
         * and defaultFloatValue. keyName, colorName and defaultIntValue have none and stay null or
         * -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        /**
         * Set once from the constructor. Three constants hold the same value here.
         */
        private int viewId;

        ComposeItemViews(int viewId){
            this.viewId = viewId;
        }

        public int getId(){
            return this.viewId;
        }

        public String getName (){
            return this.name();
        }

        /**
         * Writes to the shared enum constant, so every holder of that constant, for example
         * compose_send_text, sees the new value afterwards. Nothing restores the -1 default.
         */
        public void setAltIntValue(int value) {
            this.altIntValue = value;
        }

        /**
         * Stores the argument as is, null included, and getLabelName then returns it to every
         * caller of this constant.
         */
        public void setLabelName(String labelName) {
            this.labelName = labelName;
        }

        /**
         * Sets defaultFloatValue, which getDefaultFloatValue returns. Like the other setters, it
         * changes the value for all users of the constant.
         */
        public void setDefaultFloateValue(float value) {
            this.defaultFloatValue = value;
        }

        public void setAltIntValueTwo(int value) {
            this.altIntValueTwo = value;
        }

        public void setAltIntValueThree(int value) {
            this.altIntValueThree = value;
        }

        public String getKeyName (){
            return this.keyName;
        }

        /**
         * defaultIntValue has no setter in this enum, so this always returns -1.
         */
        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        /**
         * Also a write to shared state. A null argument is stored and later returned by
         * getHintName.
         */
        public void setHintName(String hintName) {
            this.hintName = hintName;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Fallbacks. compose_item_time gets -1 here for its background and link color, and no
         * constant in this enum overrides the tint, image or menu icon getters.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

    }


    /**
     * A public, mutable HashMap filled once by the static block below when the class is
     * initialised. Keys are enum constant names exactly as getName() returns them, and values are
     * preference key strings. A name that is not listed, such as conversation_menu_select, gets
     * null from get, so callers must handle null.
     */
    public static final Map<String, String> viewToPrefKeys = new HashMap<>();
    static {
        viewToPrefKeys.clear();
        // Keys must match constant names character for character. If a constant such as
        // conversation_menu_news is renamed without updating its key here, the lookup returns null
        // and nothing fails at compile time.
        viewToPrefKeys.put("conversation_menu_news", "pref_menu_news_red");
        viewToPrefKeys.put("conversation_menu_search", "pref_search_red");
        viewToPrefKeys.put("conversation_menu_locker", "PREF_MENU_LOCKER_RED");

        // The move-in and move-out pb entries pair conversation_menu_move_in_pb from
        // ConversationMenuItems with private_menu_move_out_pb from PrivateMenuItems.
        viewToPrefKeys.put("conversation_menu_move_in_pb", "pref_menu_move_in_pb");
        viewToPrefKeys.put("private_menu_move_out_pb", "pref_menu_move_out_pb");

        // Three PrivateMenuItems names are mapped: these two and private_menu_move_out_pb.
        // Setting, select and delete from that enum have no key.
        viewToPrefKeys.put("private_menu_add_to_contact", "pref_pb_menu_add_contact");
        viewToPrefKeys.put("private_menu_mark_read", "pref_pb_menu_mark_read");

        // conversation_menu_mark_read, private_menu_mark_read and blocker_menu_mark_read each have
        // their own key even though all three use the ic_markread_white drawable.
        viewToPrefKeys.put("conversation_menu_move_in_blocker", "pref_menu_move_in_blocker");

        viewToPrefKeys.put("conversation_menu_mark_read", "pref_menu_mark_read");

        // The two BlockerMenuItems entries. For a duplicate key, put keeps the later value, so
        // repeating a name in this block would silently overwrite the earlier line.
        viewToPrefKeys.put("blocker_menu_move_out", "pref_menu_move_out_blocker");
        viewToPrefKeys.put("blocker_menu_mark_read", "pref_blocker_menu_mark_read");

    }

    /**
     * Views of the compose screen, each bound to an R.id: the toolbar, recipient fields, subject
     * and text editors, send buttons and bottom attachment buttons.
     */
    public enum ComposeThemeViews implements ThemeElement{
        /**
         * The toolbar background is primary_color_drawable for every theme.
         * PBViewThemeViews.toolbar_layout_normal returns the same drawable but is a separate
         * constant, so changing one does not change the other.
         */
        toolbar_layout_normal(R.id.toolbar_layout){
            @Override
            public int getBackgroundRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.primary_color_drawable;
                }
            }
        },

        toolbar_layout_title(R.id.toolbar_layout_title){
            @Override
            public int getTextColor(int theme) {

                switch (theme){

                    default:
                        return R.color.white_color;
                }
            }
        },

        /**
         * recipients_hint, recipients_editor, compose_subject_editor, compose_text_editor and
         * compose_text_counter all use default_text_gray for every theme.
         */
        recipients_hint(R.id.recipients_hint){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.default_text_gray;
                }
            }
        },

        recipients_editor(R.id.recipients_editor){
            @Override
            public int getTextColor(int theme) {

                switch (theme){

                    default:
                        return R.color.default_text_gray;
                }
            }
        },

        /**
         * The only constant in this enum whose result depends on the theme: tint
         * t_red_primary_color for theme 1, primary_color otherwise.
         */
        recipients_picker(R.id.recipients_picker){
            @Override
            public int getTintColor(int theme) {
                switch (theme){

                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        recipients_subject_linear(R.id.recipients_subject_linear){
            @Override
            public int getBackgroundRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.main_bg_drawable;
                }
            }
        },

        /**
         * R.id.subject is also the id of conversation_item_content in ConversationItemViews.
         */
        compose_subject_editor(R.id.subject){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.default_text_gray;
                }
            }
        },

        compose_text_editor(R.id.embedded_text_editor){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.default_text_gray;
                }
            }
        },

        compose_text_counter(R.id.text_counter){
            @Override
            public int getTextColor(int theme) {

                switch (theme){

                    default:
                        return R.color.default_text_gray;
                }
            }
        },

        compose_bottom_input_container(R.id.compose_bottom_input_container){
            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.main_bg_drawable;
                }
            }
        },

        /**
         * The editor container uses bg_compose_text_editor, the same drawable
         * popup_dialog_text_editor returns in PopupDialogView.
         */
        compose_text_editor_container(R.id.compose_text_editor_container){
            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.bg_compose_text_editor;
                }
            }
        },

        /**
         * send_button_sms supplies btn_send through getImageRes. send_button_mms supplies it
         * through getButtonRes and adds a text color, so a caller asking send_button_mms for
         * getImageRes gets -1.
         */
        send_button_sms(R.id.send_button_sms){
            @Override
            public int getImageRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.btn_send;
                }
            }
        },

        send_button_mms(R.id.send_button_mms){
            @Override
            public int getButtonRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.btn_send;
                }
            }


            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    default:
                        return R.color.default_text_gray;
                }
            }
        },

        attachment_container(R.id.attachment_container){
            @Override
            public int getImageRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.main_bg_drawable;
                }
            }
        },

        /**
         * The five attachment buttons each return their own btn_bottom_ drawable for every theme.
         */
        attachment_button(R.id.attachment_button){
            @Override
            public int getImageRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.btn_bottom_attach;
                }
            }
        },

        attachment_emoji(R.id.attachment_emoji){
            @Override
            public int getImageRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.btn_bottom_emoji;
                }
            }
        },

        attachment_camera(R.id.attachment_camera){
            @Override
            public int getImageRes(int theme) {

                switch (theme){
                    default:
                        return R.drawable.btn_bottom_camera;
                }
            }
        },

        attachment_picture(R.id.attachment_picture){
            @Override
            public int getImageRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.btn_bottom_picture;
                }
            }
        },

        attachment_quick_respo(R.id.attachment_quick_respo){
            @Override
            public int getImageRes(int theme) {
                switch (theme){
                    default:
                        return R.drawable.btn_bottom_respo;
                }
            }
        };


        /**
         * Never assigned in this enum, so these keep null and -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        private int viewId;

        ComposeThemeViews(int viewId){
            this.viewId = viewId;
        }

        public int getId(){
            return this.viewId;
        }

        public String getName (){
            return this.name();
        }

        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Fallbacks. Each ComposeThemeViews constant overrides one or two getters, and any other
         * getter answers -1 from here.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }

    }


    /**
     * Views of the popup dialog, including its native ad views, each bound to an R.id.
     */
    public enum PopupDialogView implements  ThemeElement{

        /**
         * Bound to R.id.contact_info and supplies the background drawable ic_popup_bg for every
         * theme.
         */
        popup_dialog_main_bg(R.id.contact_info){
            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_popup_bg;
                }
            }
        },

        /**
         * Overrides both background and text color. The editor background is the same
         * bg_compose_text_editor used for the compose text editor container.
         */
        popup_dialog_text_editor(R.id.QuickReplyEditText) {
            @Override
            public int getBackgroundRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.bg_compose_text_editor;
                }
            }

            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.default_text_gray;
                }
            }
        },

        popup_dialog_close(R.id.quickly_close){
            @Override
            public int getImageRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.ic_popup_close;
                }
            }
        },

        /**
         * Like the avatar entries in SingleViewThemeViews, ignores the theme and returns
         * ic_contact_picture.
         */
        popup_dialog_contact_header(R.id.contact_photo){
            @Override
            public int getImageRes(int theme) {
                return R.drawable.ic_contact_picture;
            }
        },

        popup_dialog_send(R.id.send_button){
            @Override
            public int getImageRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.btn_send;
                }
            }
        },

        /**
         * The name and timestamp text share popup_window_title for every theme.
         */
        popup_dialog_contact_name(R.id.contact_name){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.popup_window_title;
                }
            }
        },

        popup_dialog_date_time (R.id.sms_timestamp){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.popup_window_title;
                }
            }


        },

        /**
         * The message body uses default_text_gray_dark for every theme, the same value as received
         * compose bubbles.
         */
        popup_dialog_content_text(R.id.sms_body){
            @Override
            public int getTextColor(int theme) {

                switch (theme){

                    default:
                        return R.color.default_text_gray_dark;
                }
            }
        },

        /**
         * popup_dialog_forward, reply, delete, open, news_open and popup_native_ad_atc each return
         * t_red_primary_color for theme 1 and primary_color otherwise. Each has its own switch, so
         * changing one action's color leaves the other five unchanged.
         */
        popup_dialog_forward(R.id.opr_forward){
            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        popup_dialog_reply(R.id.opr_reply){
            @Override
            public int getTextColor(int theme) {

                switch (theme){
                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        popup_dialog_delete(R.id.opr_drop){
            @Override
            public int getTextColor(int theme) {

                switch (theme){
                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        popup_dialog_open(R.id.opr_open){
            @Override
            public int getTextColor(int theme) {

                switch (theme){
                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        popup_dialog_news_open(R.id.news_open){
            @Override
            public int getTextColor(int theme) {

                switch (theme){
                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        popup_native_ad_atc(R.id.call_to_action){
            @Override
            public int getTextColor(int theme) {
                switch (theme){
                    case 1:
                        return R.color.t_red_primary_color;
                    default:
                        return R.color.primary_color;
                }
            }
        },

        /**
         * The ad description and title use md_black_1 and md_black_0 for every theme, the same
         * values as the date and sender colors in ConversationItemViews.
         */
        popup_native_ad_des(R.id.ad_desc){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.md_black_1;
                }
            }
        },

        popup_native_ad_title(R.id.ad_title){
            @Override
            public int getTextColor(int theme) {
                switch (theme){

                    default:
                        return R.color.md_black_0;
                }
            }
        },

        /**
         * The ad container background is main_bg_drawable for every theme.
         */
        popup_native_ad_bg(R.id.popup_native_ad){
            @Override
            public int getBackgroundRes(int theme) {
                switch (theme){

                    default:
                        return R.drawable.main_bg_drawable;
                }
            }
        },

        ;

        /**
         * Never assigned in this enum, so these keep null and -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        private int viewId;

        PopupDialogView(int viewId){
            this.viewId = viewId;
        }

        public int getId(){
            return this.viewId;
        }

        public String getName (){
            return this.name();
        }

        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Fallbacks. No popup constant overrides the tint, button or menu icon getters, so those
         * answer -1 for all of them.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }
    }


    /**
     * Two views bound to R.id.toolbar_layout and R.id.toolbar_layout_title. Their names, ids and
     * resources are the same as the first two ComposeThemeViews constants, so name() alone does
     * not show which enum a value came from.
     */
    public enum PBViewThemeViews implements ThemeElement{

        /**
         * Returns primary_color_drawable for every theme, the same as
         * ComposeThemeViews.toolbar_layout_normal. A theme case added to one does not carry over
         * to the other.
         */
        toolbar_layout_normal(R.id.toolbar_layout){
            @Override
            public int getBackgroundRes(int theme) {

                switch (theme){

                    default:
                        return R.drawable.primary_color_drawable;
                }
            }
        },

        toolbar_layout_title(R.id.toolbar_layout_title){
            @Override
            public int getTextColor(int theme) {

                switch (theme){

                    default:
                        return R.color.white_color;
                }
            }
        }


        ;

        /**
         * Never assigned in this enum, so these keep null and -1.
         */
        String keyName;
        String labelName;
        String colorName;
        String hintName;
        int altIntValue = -1;
        int altIntValueTwo = -1;
        int altIntValueThree = -1;
        int defaultIntValue = -1;
        float defaultFloatValue = -1f;

        /**
         * Set once from the constructor's R.id argument.
         */
        private int viewId;

        PBViewThemeViews(int viewId){
            this.viewId = viewId;
        }

        public int getId(){
            return this.viewId;
        }

        public String getName (){
            return this.name();
        }

        public String getKeyName (){
            return this.keyName;
        }

        @Override
        public int getDefaultIntValue() {
            return defaultIntValue;
        }

        public int getAltIntValue() {
            return this.altIntValue;
        }

        public String getLabelName() {
            return this.labelName;
        }

        public float getDefaultFloatValue() {
            return this.defaultFloatValue;
        }

        public String getColorName() {
            return this.colorName;
        }

        @Override
        public int getAltIntValueTwo() {
            return altIntValueTwo;
        }

        @Override
        public int getAltIntValueThree() {
            return altIntValueThree;
        }

        public String getHintName() {
            return this.hintName;
        }

        /**
         * Fallbacks. toolbar_layout_normal gets -1 for its text color here, and
         * toolbar_layout_title gets -1 for its background.
         */
        @Override
        public int getTintColor(int theme) {
            return -1;
        }

        @Override
        public int getImageRes(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryImageRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundRes(int theme) {
            return -1;
        }

        @Override
        public int getBackgroundColor(int theme) {
            return -1;
        }

        @Override
        public int getPressedColor(int theme) {
            return -1;
        }

        @Override
        public int getTextColor(int theme) {
            return -1;
        }

        @Override
        public int getLinkTextColor(int theme) {
            return -1;
        }

        @Override
        public int getSecondaryTextColor(int theme) {
            return -1;
        }

        @Override
        public int getButtonRes(int theme) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int theme) {
            return -1;
        }

        @Override
        public int getExtraRes(int theme) {
            return -1;
        }


    }

}
