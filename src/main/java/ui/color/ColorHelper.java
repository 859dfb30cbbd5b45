/*
 * Color helpers that scale alpha, resolve theme attributes to colors through AttributeResolver,
 * test whether a color is light, and composite two colors. Blending scales the background's alpha
 * by the ratio and then composites it with the foreground through overlayColor.
 */
package ui.color;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import attr.AttributeResolver;

public class ColorHelper {

    @ColorInt
    public static int withAlpha(@ColorInt int color, @IntRange(from = 0, to = 255) int alpha) {
        // The new alpha is the requested alpha scaled by the existing one; for example, alpha 128
        // on an opaque color gives 128, and on a color with alpha 128 gives 64.
        return ColorUtils.setAlphaComponent(color, alpha * Color.alpha(color) / 255);
    }

    @ColorInt
    public static int resolveThemeColor(@NonNull Context context, @AttrRes int attr, @ColorInt int fallbackColor) {
        TypedValue resolved = AttributeResolver.resolve(context, attr);
        // An attribute that does not resolve yields the fallback color.
        return resolved != null ? resolved.data : fallbackColor;
    }

    @ColorInt
    public static int resolveThemeColorByName(Context context, @AttrRes int attr, String resId) {
        return AttributeResolver.resolveOrThrow(context, attr, resId);
    }

    @ColorInt
        public static int resolveViewThemeColor(@NonNull View v, @AttrRes int attr) {
        return AttributeResolver.resolveOrThrowFromView(v, attr);
    }

    @ColorInt
    public static int resolveViewColor(@NonNull View v, @AttrRes int attr, @ColorInt int fallbackColor) {
        return resolveThemeColor(v.getContext(), attr, fallbackColor);
    }

    public static boolean isLightColor(@ColorInt int color) {
        // Fully transparent counts as not light; any other color is light when its luminance is
        // above 0.5.
        return color != Color.TRANSPARENT && ColorUtils.calculateLuminance(color) > 0.5;
    }

    @ColorInt
    public static int overlayColor(@ColorInt int foreground, @ColorInt int background) {
        // ColorUtils.compositeColors draws its first argument over its second, so the background
        // parameter is composited on top of foreground.
        return ColorUtils.compositeColors(background, foreground);
    }

    @ColorInt
    public static int blendColors(@ColorInt int foreground, @ColorInt int background, @FloatRange(from = 0, to = 1) float ratio) {
        // For example, ratio 0.25 on an opaque background gives alpha round(63.75) = 64 before
        // compositing; ratio 0 makes the background fully transparent.
        return overlayColor(foreground, ColorUtils.setAlphaComponent(background, Math.round(Color.alpha(background) * ratio)));
    }

    @ColorInt
    public static int blendViewColors(@NonNull View v, @AttrRes int foreground, @AttrRes int background, @FloatRange(from = 0, to = 1) float ratio) {
        return blendColors(
                resolveViewThemeColor(v, foreground),
                resolveViewThemeColor(v, background),
                ratio);
    }
}
