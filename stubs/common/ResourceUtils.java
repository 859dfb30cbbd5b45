// Stand-in for the unserved Calldorado SDK: the dialog and button backgrounds.
package common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class ResourceUtils {
    public static Drawable getDialogBackground(Context context) {
        return new ColorDrawable(Color.WHITE);
    }

    public static Drawable getButtonBackground(Context context) {
        return new ColorDrawable(Color.LTGRAY);
    }
}
