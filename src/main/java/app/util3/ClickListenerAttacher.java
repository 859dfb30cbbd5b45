/*
 * Replaces the view's touch listener with one that reports a click on release, or a long click
 * once the delay passes.
 */
package app.util3;

import android.os.Handler;
import android.view.View;

public class ClickListenerAttacher {

    public static void attachClickListeners(Handler handler, View view, View.OnClickListener clickListener,
                                            View.OnLongClickListener longClickListener, long delayMillis) {
        // One-element array works as a mutable flag shared by the touch listener and its
        // long-press runnable.
        boolean[] longPressDetected = new boolean[] {false};
        view.setOnTouchListener(new LongClickTouchListener(handler, longPressDetected, clickListener,
                delayMillis, longClickListener, view));
    }
}
