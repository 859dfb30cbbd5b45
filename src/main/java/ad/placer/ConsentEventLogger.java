package ad.placer;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * AdPlacerAdapter's visible-range tracker (the adapter names it ConsentEventLogger): it remembers
 * the list position of every row view it is given and, before each draw of the list, reports the
 * first and last position of the rows on screen when that range changes.
 */
public class ConsentEventLogger implements ViewTreeObserver.OnPreDrawListener {

    public interface VisibleRangeListener {
        void onVisibleRangeChanged(int firstPosition, int lastPosition);
    }

    private final ViewGroup parent;
    private final Map<View, Integer> positions = new WeakHashMap<>();
    private final Rect rect = new Rect();
    private VisibleRangeListener listener;
    private int first = -1;
    private int last = -1;

    public ConsentEventLogger(ViewGroup parent) {
        this.parent = parent;
        parent.getViewTreeObserver().addOnPreDrawListener(this);
    }

    public void setVisibleRangeListener(VisibleRangeListener listener) {
        this.listener = listener;
    }

    /** A recycled view simply moves to its new position. */
    public void trackView(View view, int position) {
        positions.put(view, position);
    }

    @Override
    public boolean onPreDraw() {
        int min = -1;
        int max = -1;
        for (Map.Entry<View, Integer> entry : positions.entrySet()) {
            View view = entry.getKey();
            if (view.getParent() == parent && view.getLocalVisibleRect(rect)) {
                int position = entry.getValue();
                if (min == -1 || position < min) min = position;
                if (position > max) max = position;
            }
        }
        if (min != -1 && (min != first || max != last)) {
            first = min;
            last = max;
            if (listener != null) listener.onVisibleRangeChanged(min, max);
        }
        return true;
    }

    public void destroy() {
        ViewTreeObserver observer = parent.getViewTreeObserver();
        if (observer.isAlive()) observer.removeOnPreDrawListener(this);
        positions.clear();
        listener = null;
    }
}
