package com.android.blue.messages.sms.ui.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import swipemenu.ActionMenuCreator;
import swipemenu.SwipeActionAdapter;
import swipemenu.SwipeActionMenu;
import swipemenu.SwipeItemLayout;

/**
 * Conversation list whose rows slide left to reveal a menu of actions. The menu comes from the
 * creator set here; a tap on one of its buttons goes to the menu item listener with the row's
 * adapter position. Swiping is off while the adapter is in edit (not normal) mode.
 */
public class ConversationListView extends ListView {
    public interface OnMenuItemClickListener extends SwipeActionAdapter.OnMenuClickListener {
    }

    private ActionMenuCreator menuCreator;
    private SwipeActionAdapter.OnMenuClickListener menuItemClickListener;
    private SwipeActionAdapter swipeAdapter;
    private SwipeItemLayout touchedRow;
    private float downX;
    private float downY;
    private boolean swiping;
    private final int touchSlop;

    public ConversationListView(Context context) {
        this(context, null);
    }

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(ActionMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
        if (swipeAdapter != null) {
            swipeAdapter.setOnMenuClickListener(listener);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter == null) {
            swipeAdapter = null;
            super.setAdapter(null);
            return;
        }
        swipeAdapter = new SwipeActionAdapter(adapter, new ActionMenuCreator() {
            @Override
            public void create(SwipeActionMenu menu) {
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }
        });
        swipeAdapter.setOnMenuClickListener(menuItemClickListener);
        super.setAdapter(swipeAdapter);
    }

    /** Closes the open menu, if any. */
    public void closeMenu() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeItemLayout && ((SwipeItemLayout) child).isOpen()) {
                ((SwipeItemLayout) child).close();
            }
        }
    }

    public void resetMenus() {
        closeMenu();
    }

    private boolean swipeEnabled() {
        ListAdapter a = getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a instanceof SwipeActionAdapter && ((SwipeActionAdapter) a).isNormalMode();
    }

    private SwipeItemLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                SwipeItemLayout row = rowAt(downX, downY);
                if (touchedRow != null && touchedRow != row && touchedRow.isOpen()) {
                    touchedRow.close();
                }
                touchedRow = row;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!swiping && touchedRow != null && swipeEnabled()
                && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            swiping = true;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (swiping || startSwipe(ev)) {
                    touchedRow.swipe(ev.getX() - downX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touchedRow.settle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
