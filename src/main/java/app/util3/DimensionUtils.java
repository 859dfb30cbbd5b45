package app.util3;

import android.content.Context;

/**
 * Converts between dp and pixels for the screen of a context.
 */
public class DimensionUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
