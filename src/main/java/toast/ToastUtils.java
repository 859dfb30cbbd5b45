package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Builds toasts on the application context, so a toast outlives the screen that asked for it.
 */
public class ToastUtils {
    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context.getApplicationContext(), resId, duration);
    }
}
