// Stand-in for the unserved swipe-menu list library: the buttons revealed by swiping one row.
package swipemenu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeActionMenu {
    private final Context context;
    private final List<SwipeAction> actions = new ArrayList<>();

    public SwipeActionMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addAction(SwipeAction action) {
        actions.add(action);
    }

    public List<SwipeAction> getActions() {
        return actions;
    }

    public SwipeAction getAction(int index) {
        return actions.get(index);
    }
}
