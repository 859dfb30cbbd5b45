/*
 * Builds a color filter that tints a drawable with the color its ColorStateList gives for the
 * drawable's current state.
 */
package ui.tint;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class TintUtils {

    /**
     * Generates the necessary {@link PorterDuffColorFilter} to apply to a {@link Drawable} to
     * reflect the provided {@link ColorStateList} and {@link PorterDuff.Mode}
     */
    @Nullable
    public static PorterDuffColorFilter createTintFilter(@NonNull Drawable drawable,
                                                         @Nullable ColorStateList tint,
                                                         @Nullable PorterDuff.Mode tintMode) {
        // A tint and a mode are both required; if either is missing, null is returned and callers
        // get no filter.
        if (tint == null || tintMode == null) {
            return null;
        }
        // The color is picked once from the drawable's current state, with Color.TRANSPARENT used
        // when the list has no entry for it. A later state change therefore needs a new filter.
        final int color = tint.getColorForState(drawable.getState(), Color.TRANSPARENT);
        return new PorterDuffColorFilter(color, tintMode);
    }

}
