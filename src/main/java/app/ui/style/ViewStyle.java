/*
 * Declares what each style constant reports: identity through getViewId and getKey, fixed
 * attributes such as alpha, gravity and text or hint resources, and resource lookups that take a
 * toolbarMode int so one constant can return different resources per mode.
 */
package app.ui.style;

public interface ViewStyle {
    String getTag();
    String getDescription();
    String getAction();
    int getViewId();
    int getIconRes();
    float getAlpha();
    int getGravity();
    String getKey();
    int getDrawableRes(int toolbarMode);
    int getBackgroundRes(int toolbarMode);
    int getBackgroundColorRes(int toolbarMode);
    int getTextColorRes(int toolbarMode);
    int getLinkColorRes(int toolbarMode);
    int getAccentColorRes(int toolbarMode);
    int getHighlightRes(int toolbarMode);
    int getTextRes();
    int getHintRes();
    String getLabel();

    int getAltDrawableRes(int toolbarMode);
    int getShadowRes(int toolbarMode);
    int getStrokeRes(int toolbarMode);
    int getMenuIconRes(int toolbarMode);
    int getPressedColorRes(int toolbarMode);
}
