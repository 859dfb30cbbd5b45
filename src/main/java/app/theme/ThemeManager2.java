/*
 * Styles views, menu items, the toolbar navigation icon, a floating action button and the status
 * bar tint from one of two sources, chosen by the keyboard_theme_pkg preference. When that
 * preference names a package, values come from that installed package through ThemeResources or
 * the matching preference's bind. When it is empty, built-in resource ids come from ViewStyle,
 * indexed by the numeric keyboard_theme_id preference. A preference tree inflated once from
 * R.xml.theme_preferences maps each ViewStyle key to its preference. Most apply paths read themeId
 * again into a shared field before the private helpers use it, and refresh reloads resources and
 * then calls the registered listeners.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import caller.id.phone.number.block.R;

import com.android.blue.DialerApplication;
import com.android.blue.messages.sms.ui.fab.FloatingActionButton;

import app.preference.ImageViewPreference;
import app.preference.MenuItemPreference;
import app.preference.PreferenceGroup;
import app.preference.PreferenceInflater;
import app.preference.TextViewPreference;
import app.preference.ViewPreference;

import app.fonts.FontCache;

import app.util2.AppUtils;

import app.ui.style.MenuPrefKeys;
import app.ui.style.ViewStyle;

import statusbar.StatusBarBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeManager2 {

    /**
     * Called by notifyListeners, in the order the listeners were added.
     */
    public interface ThemeListener {
        public void onThemeChanged();
    }

    private static ThemeManager2 instance;
    protected Context context = null;
    /**
     * Looked up by ViewStyle key; callers cast the result to ViewPreference, MenuItemPreference or
     * ImageViewPreference, so each key must map to a preference of the type its caller expects.
     */
    protected PreferenceGroup themeConfig = null;
    /**
     * Shared index of the built-in theme. The helper methods read this field without reading the
     * preference themselves, so they use whatever value the most recent apply call stored.
     */
    private int themeId = 0;
    /**
     * Divides ViewStyle.getAlpha before it is used as a text size in applyViewAttributes.
     */
    private float density;
    private Resources resources;
    private List<ThemeListener> listeners = new ArrayList<>();

    /**
     * The context is the DialerApplication instance, so the singleton holds no Activity. The
     * preference tree is inflated only here, once, when getInstance first runs.
     */
    protected ThemeManager2() {
        context = DialerApplication.getInstance();
        resources = context.getResources();
        density = resources.getDisplayMetrics().density;
        themeConfig = (PreferenceGroup) new PreferenceInflater(context).inflate(R.xml.theme_preferences);
    }

    /**
     * MenuPrefKeys.menuPrefs maps the style key to a second preference key. When that boolean is
     * true, ic_search_red is drawn over the current icon, because the later layer of a
     * LayerDrawable is drawn on top.
     */
    private void applyMenuIcon(MenuItem menuItem, String prefKey) {
        String iconKey = MenuPrefKeys.menuPrefs.get(prefKey);
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultSharedPrefs.getBoolean(iconKey, false)) {
            Drawable[] layers = new Drawable[2];
            layers[0] = menuItem.getIcon();
            layers[1] = resources.getDrawable(R.drawable.ic_search_red);
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            menuItem.setIcon(layerDrawable);
        }
    }

    public static ThemeManager2 getInstance() {
        if (instance == null) {
            synchronized (ThemeManager2.class) {
                if (null == instance) {
                    instance = new ThemeManager2();
                }
            }
        }
        return instance;
    }

    /**
     * The ViewStyle view id is used as a position in the menu, not as a resource id: with 3 items,
     * an id of 3 is skipped. Built-in colors are applied first and the package bind second. The
     * indicator layer comes last so it wraps the final icon.
     */
    private void applyMenuTheme(Menu menu, ViewStyle menuItemStyle, String keyBoardPkg) {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The stored id must be a numeric string; Integer.parseInt throws NumberFormatException
        // otherwise. A missing value parses as 0.
        themeId = Integer.parseInt(defaultSharedPrefs.getString("keyboard_theme_id", "0"));
        String prefKey = menuItemStyle.getKey();
        int menuId = menuItemStyle.getViewId();
        MenuItemPreference menuItemPreference = (MenuItemPreference) themeConfig.findChild(prefKey);
        if (menuId < menu.size()) {
            MenuItem menuItem = menu.getItem(menuId);
            if (menuItemPreference != null && menuItem != null && keyBoardPkg != null) {
                applyMenuItemColors(menuItem, menuItemStyle);
                // An empty package means the built-in theme, so only the colors set just above
                // remain.
                if (!keyBoardPkg.equals("")) {
                    menuItemPreference.bind(menuItem, keyBoardPkg);
                }
                if (MenuPrefKeys.menuPrefs.keySet().contains(menuItemStyle.getKey())) {
                    applyMenuIcon(menuItem, menuItemStyle.getKey());
                }
            }
        }
    }

    /**
     * The view is looked up by id under rootView. Either the package bind or the built-in styles
     * run, and applyViewAttributes runs after both, so its attributes are applied last.
     */
    private void applyViewTheme(View rootView, ViewStyle viewStyle, String keyBoardPkg) {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        themeId = Integer.parseInt(defaultSharedPrefs.getString("keyboard_theme_id", "0"));
        String prefKey = viewStyle.getKey();
        int viewId = viewStyle.getViewId();
        ViewPreference viewPreference = (ViewPreference) themeConfig.findChild(prefKey);
        View view = rootView.findViewById(viewId);
        if (viewPreference != null && view != null && keyBoardPkg != null) {
            if (!keyBoardPkg.equals("")) {
                viewPreference.bind(view, keyBoardPkg);
            } else {
                applyViewStyles(view, viewStyle);
            }
            applyViewAttributes(viewPreference, view, viewStyle);
        }
    }

    /**
     * The value -1 means the style has no resource for this theme. The icon is replaced before the
     * tint so that the color filter lands on the new icon.
     */
    private void applyMenuItemColors(MenuItem menuItem, ViewStyle viewStyle) {
        int menuIconRes = viewStyle.getMenuIconRes(themeId);
        if (menuIconRes != -1) {
            menuItem.setIcon(menuIconRes);
        }
        int highlightRes = viewStyle.getHighlightRes(themeId);
        if (highlightRes != -1) {
            menuItem.getIcon().setColorFilter(resources.getColor(highlightRes), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Each property is skipped when its resource is -1 or when the view is not of the class the
     * property needs. The background is set before the stroke step, so the stroke filter tints the
     * background set here.
     */
    private void applyViewStyles(View view, ViewStyle viewStyle) {
        int backgroundRes = viewStyle.getBackgroundRes(themeId);
        if (backgroundRes != -1) {
            view.setBackgroundResource(backgroundRes);
        }
        int backgroundColorRes = viewStyle.getBackgroundColorRes(themeId);
        if (backgroundColorRes != -1) {
            //noinspection deprecation
            view.setBackgroundColor(resources.getColor(backgroundColorRes));
        }
        int accentColorRes = viewStyle.getAccentColorRes(themeId);
        if (accentColorRes != -1) {
            if (view instanceof ImageView) {
                //noinspection deprecation
                ((ImageView) view).setColorFilter(resources.getColor(accentColorRes));
            }
        }

        int strokeRes = viewStyle.getStrokeRes(themeId);
        if (strokeRes != -1) {
            // Tints whatever background the view has now, including one set a few steps above.
            Drawable background = view.getBackground();
            if (background != null) {
                //noinspection deprecation
                background.setColorFilter(resources.getColor(strokeRes), PorterDuff.Mode.SRC_IN);
            }
        }

        int drawableRes = viewStyle.getDrawableRes(themeId);
        if (drawableRes != -1) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(drawableRes);
            }
        }

        int textColorRes = viewStyle.getTextColorRes(themeId);
        if (textColorRes != -1) {
            if (view instanceof TextView) {
                //noinspection deprecation
                ((TextView) view).setTextColor(resources.getColor(textColorRes));
            }
        }

        int linkColorRes = viewStyle.getLinkColorRes(themeId);
        if (linkColorRes != -1) {
            if (view instanceof TextView) {
                //noinspection deprecation
                ((TextView) view).setLinkTextColor(resources.getColor(linkColorRes));
            }
        }

        int altDrawableRes = viewStyle.getAltDrawableRes(themeId);
        if (altDrawableRes != -1) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                Drawable drawable = resources.getDrawable(altDrawableRes);
                if (drawable != null) {
                    // setCompoundDrawables draws nothing useful without bounds, so the drawable is
                    // sized to its minimum width and height. It is placed in the bottom slot.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, null, drawable);
                }
            }
        }

        int shadowRes = viewStyle.getShadowRes(themeId);
        if (shadowRes != -1) {
            // The resource is read as a dimension and applied as a text size in raw pixels.
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(shadowRes));
            }
        }
    }

    /**
     * These getters take no themeId, so the same values apply for every theme and for both
     * sources. Returns true only when a background bitmap was decoded and set.
     */
    private boolean applyViewAttributes(ViewPreference viewPreference, View view, ViewStyle viewStyle) {
        String label = viewStyle.getLabel();
        int gravity = viewStyle.getGravity();
        int iconRes = viewStyle.getIconRes();
        // When an icon value is present, the text color is set here and the preference's text
        // coloring is switched off; when it is absent, the preference's text coloring is switched
        // back on.
        if (iconRes != -1) {
            if (view instanceof TextView) {
                int iconColor = viewStyle.getIconRes();
                ((TextView) view).setTextColor(iconColor);
            }
            if (viewPreference instanceof TextViewPreference) {
                ((TextViewPreference) viewPreference).setTextColorEnabled(false);
            }

        } else {
            if (viewPreference instanceof TextViewPreference) {
                ((TextViewPreference) viewPreference).setTextColorEnabled(true);
            }
        }
        final String description = viewStyle.getDescription();
        if (description != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTypeface(FontCache.getTypeface(context, null, viewStyle.getDescription()));
            }
        }
        int hintRes = viewStyle.getHintRes();
        if (hintRes != -1) {
            if (view instanceof TextView) {
                ((TextView) view).setBackgroundResource(viewStyle.getHintRes());
            }
        }

        // The action must split into exactly two parts: "a:b" gives "a" and "b", while "a" or
        // "a:b:c" is ignored. It runs after the description step, so its typeface wins when both
        // are set.
        String action = viewStyle.getAction();
        if (action != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                String[] presetItem = TextUtils.split(action, ":");
                if (presetItem.length == 2) {
                    textView.setTypeface(FontCache.getTypeface(context, presetItem[0], presetItem[1]));
                }
            }
        }
        // -1.0f means unset. For example, an alpha of 48 at density 3.0 gives 16, and
        // setTextSize(float) reads that as scaled pixels.
        if (viewStyle.getAlpha() != -1.0f) {
            if (view instanceof TextView) {
                ((TextView) view).setTextSize(viewStyle.getAlpha() / density);
            }
        }
        boolean isPositiveResult = false;
        String bgTag = viewStyle.getTag();
        Bitmap bitmap = null;
        if (bgTag != null) {
            // A tag such as "kk_build_in_wallpaper_url:wall" loads the drawable named "wall" from
            // this app. Any other tag is treated as a file path, and both cases are decoded at a
            // reduced sample size for the default screen size.
            if (bgTag.contains("kk_build_in_wallpaper_url:")) {
                String[] bgInfos = bgTag.split(":");
                int resId = resources.getIdentifier(bgInfos[1], "drawable", context.getPackageName());
                int[] screenSize = AppUtils.getDefaultScreenSize(context);
                int reqWidth = screenSize[0];
                int reqHeight = screenSize[1];
                bitmap = AppUtils.decodeSampledBitmapResource(resources, resId, reqWidth, reqHeight);
            } else {
                File file = new File(bgTag);
                if (file.exists()) {
                    int[] screenSize = AppUtils.getDefaultScreenSize(context);
                    bitmap = AppUtils.decodeSampledBitmapFile(bgTag, screenSize[0], screenSize[1]);
                }
            }
            // The bitmap stays null when the file does not exist or decoding gives nothing, and
            // then the background is left as it is.
            if (bitmap != null) {
                //noinspection deprecation
                view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                isPositiveResult = true;
            }
        }

        // The value is passed straight to the filter as a color; it is not resolved through
        // resources.
        int textRes = viewStyle.getTextRes();
        if (textRes != -1) {
            Drawable background = view.getBackground();
            if (background != null) {
                //noinspection deprecation
                background.setColorFilter(textRes, PorterDuff.Mode.SRC_IN);
            }
        }
        return isPositiveResult;
    }

    /**
     * With a theme package, the navigation icon comes from the drawable named by the preference's
     * drawable attribute, and the current icon is kept if that drawable is not found. The style
     * key must exist in themeConfig, because the lookup result is dereferenced without a check.
     */
    public void applyToolbarTheme(Toolbar toolbar, ViewStyle viewStyle) {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        themeId = Integer.parseInt(defaultSharedPrefs.getString("keyboard_theme_id", "0"));
        String pkgName = PreferenceManager.getDefaultSharedPreferences(context).getString("keyboard_theme_pkg", "");
        if (!pkgName.equals("")) {
            String prefKey = viewStyle.getKey();
            ViewPreference viewPreference = (ViewPreference) themeConfig.findChild(prefKey);
            if (viewPreference.getDrawableAttr() != null) {
                Drawable drawable = ThemeResources.getThemeDrawable(context, pkgName, viewPreference.getDrawableAttr());
                if (drawable != null) {
                    toolbar.setNavigationIcon(drawable);
                }
            }
        } else {
            //noinspection deprecation
            SharedPreferences sharePreferences = PreferenceManager.getDefaultSharedPreferences(context);
            // This local reads the same preference again and hides the field of the same name.
            int themeId = Integer.parseInt(sharePreferences.getString("keyboard_theme_id", "0"));
            int drawableRes = viewStyle.getDrawableRes(themeId);
            toolbar.setNavigationIcon(drawableRes);
        }
    }

    /**
     * With a theme package, the image, the background tint and the ripple are each set only when
     * found, with 0 treated as not found for colors. With the built-in theme, all three resources
     * from the style must be valid, because none is checked for -1.
     */
    public void applyFabTheme(FloatingActionButton fabButton, ViewStyle viewStyle) {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        themeId = Integer.parseInt(defaultSharedPrefs.getString("keyboard_theme_id", "0"));
        String pkgName = PreferenceManager.getDefaultSharedPreferences(context).getString("keyboard_theme_pkg", "");
        if (!pkgName.equals("")) {
            String prefKey = viewStyle.getKey();
            ImageViewPreference imageViewPreference = (ImageViewPreference) themeConfig.findChild(prefKey);
            Drawable drawable = ThemeResources.getThemeDrawable(context, pkgName, imageViewPreference.getDrawableAttr2());
            if (drawable != null) {
                fabButton.setImageDrawable(drawable);
            }
            int iconTintDefault = ThemeResources.getThemeColor(context, pkgName, imageViewPreference.getColorAttr2());
            if (iconTintDefault != 0) {
                // The same color is passed for all six states, so the button tint does not change
                // between states.
                ColorStateList csl = imageViewPreference.createColorStateList(iconTintDefault, iconTintDefault, iconTintDefault, iconTintDefault, iconTintDefault, iconTintDefault);
                fabButton.setBackgroundTintList(csl);
            }
            int colorRipple = ThemeResources.getThemeColor(context, pkgName, imageViewPreference.getExtraAttr());
            if (colorRipple != 0) {
                fabButton.setColorRipple(colorRipple);
            }
        } else {
            int drawableRes = viewStyle.getDrawableRes(themeId);
            int backgroundColorRes = viewStyle.getBackgroundColorRes(themeId);
            int pressedColorRes = viewStyle.getPressedColorRes(themeId);

            Drawable d = resources.getDrawable(drawableRes);
            fabButton.setImageDrawable(d);
            ColorStateList colorStateList = resources.getColorStateList(backgroundColorRes);
            fabButton.setBackgroundTintList(colorStateList);
            fabButton.setColorRipple(resources.getColor(pressedColorRes));
        }
    }

    /**
     * Reads the package preference and styles a single view.
     */
    public void applyThemeToView(View view, ViewStyle viewStyle) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String pkgName = preferences.getString("keyboard_theme_pkg", "");
        applyViewTheme(view, viewStyle, pkgName);
    }

    /**
     * A package theme uses its msg_color_primary_dark color. If the result is 0, for example
     * because the package lacks that color, the background color of built-in theme 0 is used
     * instead. The variable named rippleColor becomes the status bar tint.
     */
    public void applyStatusBarTheme(Activity activity, ViewStyle viewStyle) {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        themeId = Integer.parseInt(defaultSharedPrefs.getString("keyboard_theme_id", "0"));
        String pkgName = PreferenceManager.getDefaultSharedPreferences(context).getString("keyboard_theme_pkg", "");
        StatusBarBuilder statusBarBuilder = new StatusBarBuilder(activity);
        statusBarBuilder.setTintEnabled(true);
        int rippleColor;
        if (pkgName.equals("")) {
            int backgroundColorRes = viewStyle.getBackgroundColorRes(themeId);
            rippleColor = resources.getColor(backgroundColorRes);
        } else {
            rippleColor = ThemeResources.getThemeColor(activity, pkgName, "msg_color_primary_dark");
        }
        if (rippleColor == 0) {
            int backgroundColorRes = viewStyle.getBackgroundColorRes(0);
            rippleColor = resources.getColor(backgroundColorRes);
        }
        statusBarBuilder.setTintColor(rippleColor);
    }

    /**
     * Called on a configuration change: re-reads the resources and the density, and tells the
     * listeners to style their views again.
     */
    public void refresh() {
        // Only resources and density are reloaded; themeConfig keeps the tree inflated in the
        // constructor.
        resources = context.getResources();
        density = resources.getDisplayMetrics().density;
        notifyListeners();
    }

    /**
     * Iterates the live list on the caller's thread. A listener that adds or removes listeners
     * from inside onThemeChanged makes the ArrayList iterator throw
     * ConcurrentModificationException.
     */
    public void notifyListeners() {
        for (ThemeListener listener : listeners) {
            listener.onThemeChanged();
        }
    }

    /**
     * The package preference is read once for the whole batch, so every item uses the same source.
     */
    public void applyMenuThemes(Menu menu, ViewStyle[] viewStyles) {
        String pkgName = PreferenceManager.getDefaultSharedPreferences(context).getString("keyboard_theme_pkg", "");
        for (ViewStyle viewStyle : viewStyles) {
            applyMenuTheme(menu, viewStyle, pkgName);
        }
    }

    /**
     * Each ComposeItemStyle is iterated as a ViewStyle, which it extends.
     */
    public void applyViewThemes(View rootView, List<MenuPrefKeys.ComposeItemStyle> viewStyles) {
        String pkgName = PreferenceManager.getDefaultSharedPreferences(context).getString("keyboard_theme_pkg", "");
        for (ViewStyle viewStyle : viewStyles) {
            applyViewTheme(rootView, viewStyle, pkgName);
        }
    }

    public void applyViewThemesArray(View rootView, ViewStyle[] viewStyles) {
        String pkgName = PreferenceManager.getDefaultSharedPreferences(context).getString("keyboard_theme_pkg", "");
        for (ViewStyle viewStyle : viewStyles) {
            applyViewTheme(rootView, viewStyle, pkgName);
        }
    }

    /**
     * Matching uses equals, so the same listener is never notified twice.
     */
    public void addListener(ThemeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeListener(ThemeListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
