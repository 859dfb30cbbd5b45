/*
 * Plain holder of ad settings: two string settings, two int intervals and a refresh switch, plus
 * two string constants.
 */
package com.android.blue.entity;

public class AdPolicyData {
    public String str_ad_layout;
    public String str_ad_trigger_method;
    public int str_ad_timeout_interval;
    public boolean bool_ad_refresh_enable;
    public int str_ad_refresh_interval;

    public static final String AD_COVER_IMG_DOWN = "down";
    public static final String AD_TRIGGER_CLICK = "click";
}
