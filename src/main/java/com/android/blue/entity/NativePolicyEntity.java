package com.android.blue.entity;

/**
 * Holds a string id and four display switches, each true by default.
 */
public class NativePolicyEntity {
    public String id;

    public boolean title_enable = true;
    public boolean description_enable = true;
    public boolean main_image_enable = true;
    public boolean icon_image_enable = true;
}
