package touch;

import android.graphics.Point;

/**
 * Remembers the screen position of the last touch-down; a placed call passes it on to the in-call
 * screen (UiUtils.startCallActivity).
 */
public final class TouchTracker {

    private static final TouchTracker INSTANCE = new TouchTracker();

    private final Point lastTouch = new Point();

    private TouchTracker() {
    }

    public static TouchTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void recordTouch(int x, int y) {
        lastTouch.set(x, y);
    }

    public synchronized Point getLastTouchPoint() {
        return new Point(lastTouch);
    }
}
