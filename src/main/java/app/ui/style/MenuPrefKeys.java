/*
 * Keeps static lookup data for the UI style layer: a map from menu item id strings to preference
 * key strings, and five enums implementing ViewStyle. Each enum constant ties a view id to the
 * resources used to style that view. All five enums carry the same fields, an instance initializer
 * that sets every int and float field except viewId to -1, and getters that return -1 for every
 * toolbarMode-dependent resource. A constant overrides only the getters it needs, in its own class
 * body. A constant is found by getViewId, which several constants share, or by getKey, which is
 * its enum name and is unique within its enum.
 */
package app.ui.style;

import caller.id.phone.number.block.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps menu item ids to their preference keys.
 */
public class MenuPrefKeys {

    /**
     * Public, static and mutable: final fixes only the reference, so any code can add or remove
     * entries after the class loads. Lookup is by exact string, and get on an id that was never
     * put returns null. As a HashMap it does not keep the insertion order below, so iteration
     * yields entries in hash order.
     */
    public static final Map<String, String> menuPrefs = new HashMap<>();
    static {
        menuPrefs.clear();
        // Entries keyed by conversation_menu_ ids. Every key in this block appears once, so no put
        // overwrites another. A duplicate key added later would silently replace the earlier
        // value, with the last put winning.
        menuPrefs.put("conversation_menu_news", "pref_menu_news_red");
        menuPrefs.put("conversation_menu_search", "pref_search_red");
        // This value is stored in upper case while its neighbours are lower case. Java string
        // equality is case-sensitive, so anything comparing against it must use exactly
        // PREF_MENU_LOCKER_RED.
        menuPrefs.put("conversation_menu_locker", "PREF_MENU_LOCKER_RED");
        menuPrefs.put("conversation_menu_move_in_pb", "pref_menu_move_in_pb");

        // Private-menu entries. Two values use a pref_pb_menu_ prefix, while the move-out value
        // pairs by name with pref_menu_move_in_pb above.
        menuPrefs.put("private_menu_move_out_pb", "pref_menu_move_out_pb");
        menuPrefs.put("private_menu_add_to_contact", "pref_pb_menu_add_contact");
        menuPrefs.put("private_menu_mark_read", "pref_pb_menu_mark_read");

        // conversation_menu_mark_read maps to pref_menu_mark_read, which is distinct from the
        // private and blocker mark-read values, so the three mark-read items keep separate
        // preference keys.
        menuPrefs.put("conversation_menu_move_in_blocker", "pref_menu_move_in_blocker");
        menuPrefs.put("conversation_menu_mark_read", "pref_menu_mark_read");

        // Blocker-menu entries, bringing the map to eleven pairs. The move-out value pairs by name
        // with pref_menu_move_in_blocker above.
        menuPrefs.put("blocker_menu_move_out", "pref_menu_move_out_blocker");
        menuPrefs.put("blocker_menu_mark_read", "pref_blocker_menu_mark_read");
    }

    /**
     * Styles for the views of a conversation list item. The indicator constant supplies only an
     * accent colour and the other three supply only a text colour; all other getters return the
     * enum-level defaults. Nothing in this enum assigns label, description, tag or action, so they
     * read null, and it has no setters.
     */
    public enum ConversationItemStyle implements ViewStyle {

        conversation_item_new_indicator(R.id.conversation_item_new_indicator) {
            @Override
            public int getAccentColorRes(int toolbarMode) {
                // toolbarMode 1 picks the t_red variant; 0 and any other value, such as 2 or -1,
                // fall through to red_color. Example: getAccentColorRes(1) gives
                // R.color.t_red_primary_color, while getAccentColorRes(2) gives R.color.red_color.
                return toolbarMode == 0 ?  R.color.red_color :
                        toolbarMode == 1 ? R.color.t_red_primary_color : R.color.red_color;
            }
        },
        /**
         * Fixed text colour: the toolbarMode argument is ignored, so every mode gets
         * R.color.md_black_0. The date and content constants below follow the same pattern.
         */
        conversation_item_from(R.id.from) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.md_black_0;
            }
        },
        conversation_item_date(R.id.date) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.md_black_1;
            }
        },
        /**
         * Uses R.id.subject, the same id as ComposeLayoutStyle.compose_subject_editor, so viewId
         * alone does not tell the two apart; their enum type and name do.
         */
        conversation_item_content(R.id.subject) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.sub_title_color;
            }
        },
        /**
         * The lone semicolon ends the constant list; Java requires it because fields, a
         * constructor and methods follow.
         */
        ;

        /**
         * Sets only viewId. The initializer block below has already run when this body executes,
         * because instance initializers run before the rest of a constructor body.
         */
        ConversationItemStyle(int viewId){
            this.viewId = viewId;
        }

        /**
         * Package-private, so code in app.ui.style can read or write these fields directly. Each
         * constant is a single instance for the whole process, so any such write is shared by
         * every user of that constant.
         */
        String label, description, tag, action;
        int iconRes, gravity, hintRes, textRes;
        float alpha;
        private int viewId;

        {
            // Instance initializer, run once per constant when the enum class initializes. It
            // marks each numeric field with -1, and alpha with -1f. The string fields get no
            // default and stay null.
            gravity = -1;
            alpha = -1f;
            iconRes = -1;
            // Chained assignment: hintRes is set to -1 first, and that value is then stored in
            // textRes.
            textRes = hintRes = -1;
        }

        @Override public int getViewId() {
            return viewId;
        }
        @Override public String getLabel() {
            return label;
        }
        @Override public String getDescription() {
            return description;
        }
        /**
         * The key is the constant's name, so renaming a constant changes its key. Unlike viewId,
         * it is unique within the enum.
         */
        @Override public String getKey() { return name(); }
        @Override public String getAction() { return action; }
        @Override public int getIconRes() {
            return iconRes;
        }
        @Override public int getHintRes() { return hintRes; }
        @Override public float getAlpha() {
            return alpha;
        }
        @Override public int getGravity() {
            return gravity;
        }
        /**
         * Enum-level default. A constant with its own body is an anonymous subclass whose override
         * wins. Constants here override only getTextColorRes or getAccentColorRes, so this always
         * yields -1 for this enum.
         */
        @Override public int getDrawableRes(int toolbarMode) {
            return -1;
        }
        @Override public String getTag() { return tag; }
        @Override public int getBackgroundRes(int toolbarMode) { return -1; }
        @Override public int getBackgroundColorRes(int toolbarMode) { return -1; }
        /**
         * Default for constants without their own text colour. The from, date and content
         * constants replace it, and the indicator constant keeps this -1.
         */
        @Override public int getTextColorRes(int toolbarMode) { return -1; }
        @Override public int getLinkColorRes(int toolbarMode) { return -1; }
        /**
         * Only conversation_item_new_indicator overrides this; the other three constants answer
         * -1.
         */
        @Override public int getAccentColorRes(int toolbarMode) { return -1; }
        @Override public int getHighlightRes(int toolbarMode) { return -1; }
        @Override public int getTextRes() { return textRes; }
        @Override public int getAltDrawableRes(int toolbarMode) { return  -1; }

        @Override
        public int getShadowRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getStrokeRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getPressedColorRes(int toolbarMode) {
            return -1;
        }
    }

    /**
     * Styles for message rows and the timestamp in the compose screen. compose_receive_text,
     * compose_send_text and compose_im_send_text all target R.id.text_view, so viewId cannot tell
     * them apart. The constant chosen decides whether the row gets receive or send colours and
     * bubble background.
     */
    public enum ComposeItemStyle implements ViewStyle {

        compose_item_time(R.id.date_view) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.md_black_1;
            }
        },
        /**
         * Received bubble: gray text, the receive bubble drawable and a receive-side link colour,
         * all fixed whatever the toolbarMode.
         */
        compose_receive_text(R.id.text_view) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray_dark;
            }

            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.ic_bubble_style_04_receive;
            }

            @Override
            public int getLinkColorRes(int toolbarMode) {
                return R.color.msg_item_text_link_color_recv;
            }
        },
        /**
         * Sent bubble: white text over the send bubble drawable, with the send-side link colour
         * that compose_im_send_text also uses.
         */
        compose_send_text(R.id.text_view) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.white_color;
            }

            @Override public int getBackgroundRes(int toolbarMode) {
                return R.drawable.ic_bubble_style_04_send;
            }

            @Override
            public int getLinkColorRes(int toolbarMode) {
                return R.color.msg_item_text_link_color_send;
            }
        },
        /**
         * Differs from compose_send_text only in its background drawable; the text and link
         * colours are the same resources.
         */
        compose_im_send_text(R.id.text_view) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.white_color;
            }

            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.btn_compose_im_send_text_bg;
            }

            @Override
            public int getLinkColorRes(int toolbarMode) {
                return R.color.msg_item_text_link_color_send;
            }
        },
        ;

        ComposeItemStyle(int viewId){
            this.viewId = viewId;
        }

        String label, description, tag, action;
        int iconRes, gravity, hintRes, textRes;
        float alpha;
        private int viewId;
        {
            gravity = -1;
            alpha = -1f;
            iconRes = -1;
            textRes = hintRes = -1;
        }

        /**
         * Setters write to the enum constant itself, which is one shared instance per process. A
         * value set here is seen by every later reader of that constant until another call changes
         * it, and nothing restores the -1 default. Only this enum can change icon, gravity, hint,
         * description, action and alpha after load. Label, tag and textRes have no setter here.
         */
        public void setIconRes(int iconRes) {
            this.iconRes = iconRes;
        }

        public void setGravity(int gravity) {
            this.gravity = gravity;
        }

        public void setHintRes(int hintRes) {
            this.hintRes = hintRes;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setAction(String action) {
            this.action = action;
        }

        /**
         * No range check on the value; passing -1f returns alpha to its initial marker.
         */
        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }

        @Override public int getViewId() { return viewId; }
        @Override public String getLabel() {
            return label;
        }
        @Override public String getDescription() {
            return description;
        }
        @Override public String getKey() { return name(); }
        @Override public String getAction() { return action; }
        @Override public int getIconRes() {
            return iconRes;
        }
        @Override public int getHintRes() { return hintRes; }
        @Override public float getAlpha() {
            return alpha;
        }
        @Override public int getGravity() {
            return gravity;
        }
        @Override public int getDrawableRes(int toolbarMode) {
            return -1;
        }
        @Override public String getTag() { return tag; }
        /**
         * Overridden by the three text constants. compose_item_time has no background override, so
         * it answers -1.
         */
        @Override public int getBackgroundRes(int toolbarMode) { return -1; }
        @Override public int getBackgroundColorRes(int toolbarMode) { return -1; }
        @Override public int getTextColorRes(int toolbarMode) { return -1; }
        @Override public int getLinkColorRes(int toolbarMode) { return -1; }
        @Override public int getAccentColorRes(int toolbarMode) { return -1; }
        @Override public int getHighlightRes(int toolbarMode) { return -1; }
        @Override public int getTextRes() { return textRes; }
        @Override public int getAltDrawableRes(int toolbarMode) { return  -1; }

        @Override
        public int getShadowRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getStrokeRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getPressedColorRes(int toolbarMode) {
            return -1;
        }
    }

    /**
     * Styles for the compose screen layout: toolbar, recipients area, editors, send buttons and
     * bottom attachment buttons. Most constants return one fixed resource, and recipients_picker
     * is the only one whose result depends on toolbarMode. Most backgrounds come through
     * getBackgroundRes and most icons through getDrawableRes. attachment_container and
     * send_button_mms use other getters.
     */
    public enum ComposeLayoutStyle implements ViewStyle {

        toolbar_layout_normal(R.id.toolbar_layout) {
            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.primary_color_drawable;
            }
        },
        toolbar_layout_title(R.id.toolbar_layout_title) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.white_color;
            }
        },
        recipients_hint(R.id.recipients_hint) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray;
            }
        },
        recipients_editor(R.id.recipients_editor) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray;
            }
        },
        recipients_picker(R.id.recipients_picker) {
            @Override
            public int getAccentColorRes(int toolbarMode) {
                // Example trace: mode 0 gives R.color.primary_color, mode 1 gives
                // R.color.t_red_primary_color, and mode 2 or any other value gives
                // R.color.primary_color again.
                return toolbarMode == 0 ?  R.color.primary_color :
                        toolbarMode == 1 ? R.color.t_red_primary_color : R.color.primary_color;
            }
        },
        recipients_subject_linear(R.id.recipients_subject_linear) {
            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.main_bg_drawable;
            }
        },
        compose_subject_editor(R.id.subject) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray;
            }
        },
        compose_text_editor(R.id.embedded_text_editor) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray;
            }
        },
        compose_text_counter(R.id.text_counter) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray;
            }
        },
        compose_bottom_input_container(R.id.compose_bottom_input_container) {
            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.main_bg_drawable;
            }
        },
        compose_text_editor_container(R.id.compose_text_editor_container) {
            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.bg_compose_text_editor;
            }
        },
        /**
         * The SMS button returns btn_send through getDrawableRes, and its getAltDrawableRes stays
         * -1.
         */
        send_button_sms(R.id.send_button_sms) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.btn_send;
            }
        },
        /**
         * The MMS button gets the same btn_send drawable but through getAltDrawableRes, with
         * getDrawableRes left at -1. It also has a text colour, so code styling both buttons must
         * read a different getter for each.
         */
        send_button_mms(R.id.send_button_mms) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray;
            }

            @Override
            public int getAltDrawableRes(int toolbarMode) {
                return R.drawable.btn_send;
            }
        },
        /**
         * This container's main_bg_drawable comes through getDrawableRes, whereas
         * recipients_subject_linear and compose_bottom_input_container return the same drawable
         * through getBackgroundRes. Its own getBackgroundRes is therefore -1.
         */
        attachment_container(R.id.attachment_container) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.main_bg_drawable;
            }
        },
        /**
         * Each of the five attachment buttons returns a distinct bottom-bar drawable and overrides
         * nothing else.
         */
        attachment_button(R.id.attachment_button) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.btn_bottom_attach;
            }
        },
        attachment_emoji(R.id.attachment_emoji) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.btn_bottom_emoji;
            }
        },
        attachment_camera(R.id.attachment_camera) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.btn_bottom_camera;
            }
        },
        attachment_picture(R.id.attachment_picture) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.btn_bottom_picture;
            }
        },
        attachment_quick_respo(R.id.attachment_quick_respo) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.btn_bottom_respo;
            }
        },
        ;

        ComposeLayoutStyle(int viewId){
            this.viewId = viewId;
        }

        String label, description, tag, action;
        int iconRes, gravity, hintRes, textRes;
        float alpha;
        private int viewId;
        {
            gravity = -1;
            alpha = -1f;
            iconRes = -1;
            textRes = hintRes = -1;
        }

        @Override public int getViewId() { return viewId; }
        @Override public String getLabel() {
            return label;
        }
        @Override public String getDescription() {
            return description;
        }
        @Override public String getKey() { return name(); }
        @Override public String getAction() { return action; }
        @Override public int getIconRes() {
            return iconRes;
        }
        @Override public int getHintRes() { return hintRes; }
        @Override public float getAlpha() {
            return alpha;
        }
        @Override public int getGravity() {
            return gravity;
        }
        @Override public int getDrawableRes(int toolbarMode) {
            return -1;
        }
        @Override public String getTag() { return tag; }
        /**
         * Default background. toolbar_layout_normal, recipients_subject_linear,
         * compose_bottom_input_container and compose_text_editor_container replace it; every other
         * constant answers -1.
         */
        @Override public int getBackgroundRes(int toolbarMode) { return -1; }
        @Override public int getBackgroundColorRes(int toolbarMode) { return -1; }
        @Override public int getTextColorRes(int toolbarMode) { return -1; }
        @Override public int getLinkColorRes(int toolbarMode) { return -1; }
        @Override public int getAccentColorRes(int toolbarMode) { return -1; }
        @Override public int getHighlightRes(int toolbarMode) { return -1; }
        @Override public int getTextRes() { return textRes; }
        @Override public int getAltDrawableRes(int toolbarMode) { return  -1; }

        @Override
        public int getShadowRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getStrokeRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getPressedColorRes(int toolbarMode) {
            return -1;
        }
    }


    /**
     * Theme-level styles: toolbar navigation icons, the floating new-message button, avatar
     * placeholders, compose backgrounds, the status bar, conv_item_ colours and a few shared
     * colours. Constants built with -1 have no view id and are found only by name. Five constants
     * vary with toolbarMode: the floating button, status_bar, conv_item_delete, conv_item_draft
     * and setting_slide_text_color.
     */
    public enum ThemeWidgetStyle implements ViewStyle {

        /**
         * The constructor gets -1 here, so getViewId returns -1 and this constant is identified by
         * name alone. The three toolbar icon constants differ only in their drawable.
         */
        toolbar_layout_menu_icon_back(-1) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.ic_nav_back;
            }
        },
        toolbar_layout_menu_icon_normal(-1)  {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.ic_nav_menu;
            }
        },
        toolbar_layout_menu_icon_edit(-1) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.ic_nav_cancel;
            }
        },
        /**
         * Overrides three getters. The pressed and background colours follow toolbarMode, while
         * the icon does not.
         */
        float_new_message_button(R.id.float_new_message_button) {
            @Override
            public int getPressedColorRes(int toolbarMode) {
                // Mode 1 selects t_red_primary_color_dark for the pressed state and
                // t_red_primary_color for the background. 0 and every other value keep
                // primary_color_pressed and primary_color.
                return toolbarMode == 0 ?  R.color.primary_color_pressed :
                        toolbarMode == 1 ?
                                R.color.t_red_primary_color_dark : R.color.primary_color_pressed;
            }

            @Override
            public int getBackgroundColorRes(int toolbarMode) {
                return toolbarMode == 0 ?  R.color.primary_color :
                        toolbarMode == 1 ? R.color.t_red_primary_color : R.color.primary_color;
            }

            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.ic_message_new;
            }
        },
        /**
         * Three avatar constants share R.id.avatar. The default and stranger constants return the
         * same drawable and the group constant a different one, so the name, not the view id,
         * picks the placeholder.
         */
        conversation_item_header_default(R.id.avatar) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.ic_contact_picture;
            }
        },
        conversation_item_header_group(R.id.avatar) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.ic_contact_group_picture;
            }
        },
        conversation_item_header_stranger(R.id.avatar) {
            @Override
            public int getDrawableRes(int toolbarMode) {
                return R.drawable.ic_contact_picture;
            }
        },
        /**
         * The portrait and land variants share both the view id and the background drawable, so
         * every getter gives the same result for both. Only getKey and ordinal tell them apart.
         */
        compose_root_container(R.id.compose_linear_layout) {
            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.main_bg_drawable;
            }
        },
        compose_root_container_land(R.id.compose_linear_layout) {
            @Override
            public int getBackgroundRes(int toolbarMode) {
                return R.drawable.main_bg_drawable;
            }
        },
        /**
         * Mode 1 yields t_red_primary_color_dark; 0 and any other value yield primary_color_dark.
         */
        status_bar(-1) {
            @Override
            public int getBackgroundColorRes(int toolbarMode) {
                return toolbarMode == 0 ?  R.color.primary_color_dark :
                        toolbarMode == 1 ? R.color.t_red_primary_color_dark : R.color.primary_color_dark;
            }
        },
        /**
         * Example: getBackgroundColorRes(1) returns R.color.t_red_primary_color, while 0 or 2
         * returns R.color.conv_item_delete_bg. The private, blocker and remove constants below
         * ignore toolbarMode.
         */
        conv_item_delete(-1) {
            @Override
            public int getBackgroundColorRes(int toolbarMode) {
                return toolbarMode == 0 ?  R.color.conv_item_delete_bg :
                        toolbarMode == 1 ? R.color.t_red_primary_color : R.color.conv_item_delete_bg;
            }
        },
        conv_item_private(-1) {
            @Override
            public int getBackgroundColorRes(int toolbarMode) {
                return  R.color.conv_item_private_bg;
            }
        },
        conv_item_blocker(-1) {
            @Override
            public int getBackgroundColorRes(int toolbarMode) {
                return  R.color.conv_item_blocker_bg;
            }
        },
        conv_item_remove(-1) {
            @Override
            public int getBackgroundColorRes(int toolbarMode) {
                return R.color.conv_item_remove_bg;
            }
        },
        /**
         * The draft constant is the only conv_item_ constant styled through text colour. Mode 1
         * gives t_red_primary_color, and any other mode gives text_color_red.
         */
        conv_item_draft(-1) {
            @Override
            public int getTextColorRes(int toolbarMode) {
                return toolbarMode == 0 ?  R.color.text_color_red :
                        toolbarMode == 1 ? R.color.t_red_primary_color : R.color.text_color_red;
            }
        },
        /**
         * Overrides the pressed, text and background colour getters, all fixed whatever the
         * toolbarMode.
         */
        comp_attach_color(-1) {
            @Override
            public int getPressedColorRes(int toolbarMode) {
                return R.color.emoji_container_focus_bg;
            }
            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.emoji_container_page_tab_color;
            }
            @Override
            public int getBackgroundColorRes(int toolbarMode) {
                return R.color.main_bg_color;
            }
        },
        /**
         * The pressed colour follows toolbarMode like the floating button's background, with 1
         * giving t_red_primary_color. The text colour is fixed.
         */
        setting_slide_text_color(-1) {
            @Override
            public int getPressedColorRes(int toolbarMode) {
                return toolbarMode == 0 ?  R.color.primary_color :
                        toolbarMode == 1 ? R.color.t_red_primary_color : R.color.primary_color;
            }

            @Override
            public int getTextColorRes(int toolbarMode) {
                return R.color.default_text_gray_light;
            }
        },
        ;

        ThemeWidgetStyle(int viewId){
            this.viewId = viewId;
        }

        String label, description, tag, action;
        int iconRes, gravity, hintRes, textRes;
        float alpha;
        private int viewId;
        {
            gravity = -1;
            alpha = -1f;
            iconRes = -1;
            textRes = hintRes = -1;
        }

        /**
         * The only setter in this enum. It changes tag on the shared constant for every later
         * getTag caller; until it is called, tag is null.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        @Override public int getViewId() { return viewId; }
        @Override public String getLabel() {
            return label;
        }
        @Override public String getDescription() {
            return description;
        }
        @Override public String getKey() { return name(); }
        @Override public String getAction() { return action; }
        @Override public int getIconRes() {
            return iconRes;
        }
        @Override public int getHintRes() { return hintRes; }
        @Override public float getAlpha() {
            return alpha;
        }
        @Override public int getGravity() {
            return gravity;
        }
        /**
         * These defaults apply to each constant that does not override them. For example,
         * status_bar answers -1 from every toolbarMode getter except getBackgroundColorRes.
         */
        @Override public int getDrawableRes(int toolbarMode) {
            return -1;
        }
        @Override public String getTag() { return tag; }
        @Override public int getBackgroundRes(int toolbarMode) { return -1; }
        @Override public int getBackgroundColorRes(int toolbarMode) { return -1; }
        @Override public int getTextColorRes(int toolbarMode) { return -1; }
        @Override public int getLinkColorRes(int toolbarMode) { return -1; }
        @Override public int getAccentColorRes(int toolbarMode) { return -1; }
        @Override public int getHighlightRes(int toolbarMode) { return -1; }
        @Override public int getTextRes() { return textRes; }
        @Override public int getAltDrawableRes(int toolbarMode) { return  -1; }

        @Override
        public int getShadowRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getStrokeRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getMenuIconRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getPressedColorRes(int toolbarMode) {
            return -1;
        }
    }

    /**
     * Compose toolbar menu items, each supplying only a menu icon through getMenuIconRes, fixed
     * for every toolbarMode. The constructor argument is a small integer, not an R.id value, and
     * the ten values are distinct. They do not follow declaration order, so getViewId differs from
     * ordinal(). Reordering the constants changes their ordinals but not these values.
     */
    public enum ComposeToolbarItem implements ViewStyle {

        compose_toolbar_call(0) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_dialer;
            }
        },
        /**
         * Example: this is the second constant, so ordinal() is 1, but getViewId() returns 10.
         */
        compose_toolbar_delete_item(10) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_delete;
            }
        },
        compose_toolbar_forward_item(2) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_forward;
            }
        },
        compose_toolbar_item_info(8) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_info;
            }
        },
        compose_toolbar_item_more(9) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_toolbar_more;
            }
        },
        compose_toolbar_copy_text(3) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_copy;
            }
        },
        compose_toolbar_item_lock(6) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_lock;
            }
        },
        compose_toolbar_item_unlock(7) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_unlock_white;
            }
        },
        compose_toolbar_item_save_img(4) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_saveimage;
            }
        },
        compose_toolbar_item_save_ring(5) {
            @Override
            public int getMenuIconRes(int toolbarMode) {
                return R.drawable.ic_nav_saveringtone;
            }
        },
        ;

        ComposeToolbarItem(int viewId){
            this.viewId = viewId;
        }

        String label, description, tag, action;
        int iconRes, gravity, hintRes, textRes;
        float alpha;
        private int viewId;
        {
            gravity = -1;
            alpha = -1f;
            iconRes = -1;
            textRes = hintRes = -1;
        }

        /**
         * Returns the integer passed to the constructor, for example 9 for
         * compose_toolbar_item_more.
         */
        @Override
        public int getViewId() {
            return viewId;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public String getKey() {
            return name();
        }

        @Override
        public String getAction() {
            return action;
        }

        @Override
        public int getIconRes() {
            return iconRes;
        }

        @Override
        public int getHintRes() {
            return hintRes;
        }

        @Override
        public float getAlpha() {
            return alpha;
        }

        @Override
        public int getGravity() {
            return gravity;
        }

        @Override
        public int getDrawableRes(int toolbarMode) {
            return -1;
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public int getBackgroundRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getBackgroundColorRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getTextColorRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getLinkColorRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getAccentColorRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getHighlightRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getTextRes() {
            return textRes;
        }

        @Override
        public int getAltDrawableRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getShadowRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getStrokeRes(int toolbarMode) {
            return -1;
        }

        /**
         * Every one of the ten constants overrides this, so the -1 here applies only to a constant
         * declared without its own body.
         */
        @Override
        public int getMenuIconRes(int toolbarMode) {
            return -1;
        }

        @Override
        public int getPressedColorRes(int toolbarMode) {
            return -1;
        }
    }

}
