package com.android.blue.messages.sms.ui.fab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ImageButton;

/**
 * Round action button drawn in a normal and a pressed colour. Attached to a list, it slides out
 * of sight while the list scrolls down and back while it scrolls up.
 */
public class FloatingActionButton extends ImageButton {
    private int colorNormal;
    private int colorPressed;
    private int colorRipple;
    private boolean visible = true;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateBackground();
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        updateBackground();
    }

    public void setColorPressed(int color) {
        colorPressed = color;
        updateBackground();
    }

    public void setColorRipple(int color) {
        colorRipple = color;
    }

    public int getColorNormal() {
        return colorNormal;
    }

    public int getColorPressed() {
        return colorPressed;
    }

    private void updateBackground() {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, circle(colorPressed));
        bg.addState(new int[]{}, circle(colorNormal));
        setBackground(bg);
    }

    private static Drawable circle(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        return d;
    }

    public boolean isVisible() {
        return visible;
    }

    public void show() {
        toggle(true);
    }

    public void hide() {
        toggle(false);
    }

    private void toggle(boolean show) {
        if (visible != show) {
            visible = show;
            int height = getHeight();
            int bottomMargin = 0;
            if (getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
                bottomMargin = ((android.view.ViewGroup.MarginLayoutParams) getLayoutParams()).bottomMargin;
            }
            animate().translationY(show ? 0 : height + bottomMargin).setDuration(200);
        }
    }

    /**
     * Hides the button on scrolls down and shows it on scrolls up of the list; the given
     * listeners, when not null, hear of the direction and of every scroll as well.
     */
    public void attachToListView(AbsListView listView, final ScrollDirectionListener directionListener,
                                 final AbsListView.OnScrollListener onScrollListener) {
        ScrollDirectionListener listener = new ScrollDirectionListener() {
            @Override
            void onScrollUp() {
                show();
                if (directionListener != null) {
                    directionListener.onScrollUp();
                }
            }

            @Override
            void onScrollDown() {
                hide();
                if (directionListener != null) {
                    directionListener.onScrollDown();
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int count, int total) {
                super.onScroll(view, first, count, total);
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, first, count, total);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, state);
                }
            }
        };
        listener.setListView(listView);
        listener.setScrollThreshold((int) (4 * getResources().getDisplayMetrics().density));
        listView.setOnScrollListener(listener);
    }
}
