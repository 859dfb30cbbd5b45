/*
 * A plain serializable record of four public string fields, one per theme entry, with no
 * validation.
 */
package com.android.blue.commons.theme;

import java.io.Serializable;

/**
 * 主题信息，主题包名、主题标题、主题缩略图url、主题url
 */
public class OnlineThemeInfo implements Serializable{
    public String package_name;
    public String title;
    public String icon;
    public String url;
}
