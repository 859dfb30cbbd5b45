package ads;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of native-ad rows. A negative width or height is a ViewGroup.LayoutParams constant
 * (MATCH_PARENT -1, WRAP_CONTENT -2); any other value is in dp.
 */
public class AdSizes {

    public static class AdSize2 {
        public static final AdSize2 WRAP_CONTENT = new AdSize2(-2, -2);

        private final int width;
        private final int height;

        public AdSize2(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
