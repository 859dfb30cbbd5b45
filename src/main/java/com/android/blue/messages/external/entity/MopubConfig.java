/*
 * Holds three mutable ad settings with getters and setters: a refresh flag, an ad unit id that
 * starts as MOPUB_ID, and an integer view type; toString prints all three under their field names.
 */
package com.android.blue.messages.external.entity;

public class MopubConfig {
    public static final String MOPUB_ID = "YOUR_MOPUB_AD_UNIT_ID";

    /**
     * The refresh flag is kept as text, starting at "false"; setRefresh stores any string it is
     * given unchecked.
     */
    String bool_fresh = "false";
    String str_id = MOPUB_ID;
    /**
     * View type defaults to 0; setViewType accepts any int.
     */
    int int_cta_type = 0;

    public String getRefresh() {
        return bool_fresh;
    }

    public void setRefresh(String bool_fresh) {
        this.bool_fresh = bool_fresh;
    }

    public String getMopubId() {
        return str_id;
    }

    public void setMopubId(String str_id) {
        this.str_id = str_id;
    }

    public int getViewType() {
        return int_cta_type;
    }

    public void setViewType(int int_cta_type) {
        this.int_cta_type = int_cta_type;
    }

    @Override
    public String toString() {
        return "MopubConfig{" +
                "bool_fresh='" + bool_fresh + '\'' +
                ", str_id='" + str_id + '\'' +
                ", int_cta_type=" + int_cta_type +
                '}';
    }
}
