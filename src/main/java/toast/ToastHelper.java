package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts through one shared instance; a new text replaces the toast still on screen.
 */
public class ToastHelper {
    private static ToastHelper instance;

    private final Context appContext;
    private Toast current;

    private ToastHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized ToastHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        return instance;
    }

    public static ToastHelper get(Context context) {
        return getInstance(context);
    }

    public static ToastHelper forActivity(Context activity) {
        return getInstance(activity);
    }

    public void show(String text) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        current.show();
    }

    public void showText(String text) {
        show(text);
    }
}
