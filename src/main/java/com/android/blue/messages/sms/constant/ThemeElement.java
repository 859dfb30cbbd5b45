package com.android.blue.messages.sms.constant;

import app.ui.style.ViewStyle;

/**
 * The older name of a themed view or menu item (ThemeViewMappings' tables). It is a ViewStyle, so
 * ThemeManager2 applies these tables like the newer ones: each ViewStyle getter reads the getter
 * of this generation that means the same.
 */
public interface ThemeElement extends ViewStyle {
    int getId();
    String getName();
    String getKeyName();
    String getColorName();
    String getHintName();
    String getLabelName();
    int getDefaultIntValue();
    float getDefaultFloatValue();
    int getAltIntValue();
    int getAltIntValueTwo();
    int getAltIntValueThree();
    int getTintColor(int theme);
    int getBackgroundRes(int theme);
    int getImageRes(int theme);
    int getPressedColor(int theme);
    int getBackgroundColor(int theme);
    int getTextColor(int theme);
    int getLinkTextColor(int theme);
    int getSecondaryTextColor(int theme);
    int getSecondaryImageRes(int theme);
    int getButtonRes(int theme);
    int getMenuIconRes(int theme);
    int getExtraRes(int theme);

    @Override
    default String getTag() {
        return getName();
    }

    @Override
    default String getDescription() {
        return getHintName();
    }

    @Override
    default String getAction() {
        return null;
    }

    @Override
    default int getViewId() {
        return getId();
    }

    @Override
    default int getIconRes() {
        return -1;
    }

    @Override
    default float getAlpha() {
        return getDefaultFloatValue();
    }

    @Override
    default int getGravity() {
        return -1;
    }

    @Override
    default String getKey() {
        return getKeyName();
    }

    @Override
    default int getDrawableRes(int theme) {
        return getImageRes(theme);
    }

    @Override
    default int getBackgroundColorRes(int theme) {
        return getBackgroundColor(theme);
    }

    @Override
    default int getTextColorRes(int theme) {
        return getTextColor(theme);
    }

    @Override
    default int getLinkColorRes(int theme) {
        return getLinkTextColor(theme);
    }

    @Override
    default int getAccentColorRes(int theme) {
        return getTintColor(theme);
    }

    @Override
    default int getHighlightRes(int theme) {
        return -1;
    }

    @Override
    default int getTextRes() {
        return -1;
    }

    @Override
    default int getHintRes() {
        return -1;
    }

    @Override
    default String getLabel() {
        return getLabelName();
    }

    @Override
    default int getAltDrawableRes(int theme) {
        return getSecondaryImageRes(theme);
    }

    @Override
    default int getShadowRes(int theme) {
        return -1;
    }

    @Override
    default int getStrokeRes(int theme) {
        return -1;
    }

    @Override
    default int getPressedColorRes(int theme) {
        return getPressedColor(theme);
    }
}
