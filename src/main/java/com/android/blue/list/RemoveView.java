/*
 * A drop target for removing favorites. While a drag is over it, its text and icon switch to the
 * highlighted color, and drag positions and drops are forwarded to the TileDragDispatcher set
 * through setDragDropController. A drop or exit restores the normal color. The views and colors
 * are looked up in onFinishInflate, so drag handling depends on inflation having run.
 */
package com.android.blue.list;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import caller.id.phone.number.block.R;

/**
 * A custom view used to remove contacts for favorites.
 */
public class RemoveView extends FrameLayout {
    Drawable removeIcon;
    int textColor;
    int highlightedTextColor;
    TextView textView;
    ImageView iconView;
    TileDragDispatcher dragDropController;

    public RemoveView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public RemoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * One color drives both the text color and the icon tint, followed by invalidate to redraw.
     */
    private void highlight() {
        textView.setTextColor(highlightedTextColor);
        iconView.setColorFilter(highlightedTextColor);
        invalidate();
    }

    private void unhighlight() {
        textView.setTextColor(textColor);
        iconView.setColorFilter(textColor);
        invalidate();
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        final int action = event.getAction();
        switch (action) {
            case DragEvent.ACTION_DRAG_STARTED:
                break;
            case DragEvent.ACTION_DRAG_ENTERED: {
                highlight();
                break;
            }
            case DragEvent.ACTION_DRAG_EXITED: {
                unhighlight();
                break;
            }
            case DragEvent.ACTION_DROP: {
                if (dragDropController != null) {
                    // Coordinates are relative to this view and truncated to int before being
                    // dispatched.
                    dragDropController.dispatchDrop((int) event.getX(), (int) event.getY(), true);
                }
                // Colors are restored after a drop, just as on exit.
                unhighlight();
                break;
            }
            case DragEvent.ACTION_DRAG_LOCATION: {
                if (dragDropController != null) {
                    dragDropController.dispatchDragOver(this, (int) event.getX(),
                            (int) event.getY());
                }
                break;
            }
            case DragEvent.ACTION_DRAG_ENDED:
                break;
        }

        // Returning true for every action, including DRAG_STARTED, keeps this view receiving
        // events for the rest of the drag.
        return true;
    }

    @Override
    protected void onFinishInflate() {
        textView = (TextView) findViewById(R.id.remove_view_text);
        iconView = (ImageView) findViewById(R.id.remove_view_icon);
        final Resources res = getResources();

        // These colors are used by highlight and unhighlight, so both need this method to have
        // run.
        textColor = res.getColor(R.color.remove_text_color);
        highlightedTextColor = res.getColor(R.color.remove_highlighted_text_color);
        removeIcon = res.getDrawable(R.drawable.ic_remove);
    }

    public void setDragDropController(TileDragDispatcher controller) {
        // If the controller stays null, drags only change colors and nothing is dispatched.
        dragDropController = controller;
    }
}
