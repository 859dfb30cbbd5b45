/*
 * Runs when the long-press delay ends. If a long-click listener exists, it sets the shared flag
 * first, so the release that follows does not also click.
 */
package app.util3;

import android.view.View;

class LongPressRunnable implements Runnable {
    final LongClickTouchListener touchListener;

    LongPressRunnable(LongClickTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public void run() {
        if (touchListener.longClickListener != null) {
            touchListener.longPressed[0] = true;
            touchListener.longClickListener.onLongClick(touchListener.view);
        }
    }
}
