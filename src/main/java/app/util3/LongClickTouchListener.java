/*
 * Splits a touch gesture into either a long press or a click. A press schedules LongPressRunnable
 * on the handler after the delay; moving beyond the slop, or a cancel, removes it. Release fires
 * the click unless the runnable has already run and set the shared flag. The flag array is shared
 * with the runnable and reset on each press.
 */
package app.util3;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

class LongClickTouchListener implements View.OnTouchListener {
    final Handler handler;
    final boolean[] longPressed;
    final long delay;
    final View.OnClickListener clickListener;
    final View.OnLongClickListener longClickListener;
    final View view;

    private Runnable longPressRunnable;
    private int touchSlop;
    private int downX;
    private int downY;

    LongClickTouchListener(Handler handler, boolean[] longPressed, View.OnClickListener clickListener, long delay, View.OnLongClickListener longClickListener, View view) {
        this.handler = handler;
        this.longPressed = longPressed;
        this.clickListener = clickListener;
        this.delay = delay;
        this.longClickListener = longClickListener;
        this.view = view;

        // The slop is a fixed 50 pixels. Moving farther than that on either axis cancels only the
        // long press, so a later release still clicks.
        touchSlop = 50;
        longPressRunnable = new LongPressRunnable(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                longPressed[0] = false;
                handler.removeCallbacks(longPressRunnable);
                downX = x;
                downY = y;
                handler.postDelayed(longPressRunnable, delay);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (Math.abs(downX - x) > touchSlop || Math.abs(downY - y) > touchSlop) {
                    handler.removeCallbacks(longPressRunnable);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPressRunnable);
                if (!longPressed[0] && clickListener != null) {
                    clickListener.onClick(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressRunnable);
                break;
        }
        // Returning true consumes every event, so the view's own click and long-click handling
        // never receives them.
        return true;
    }
}
