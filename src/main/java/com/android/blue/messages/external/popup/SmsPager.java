package com.android.blue.messages.external.popup;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

import caller.id.phone.number.block.R;

/**
 * The popup's messages, one page each; a horizontal fling turns the page.
 */
public class SmsPager extends ViewFlipper {

    /** Returned by removeActiveMessage when the removed message was the last one. */
    public static final int REMOVED_LAST = -1;

    private final List<PopupData> messages = new ArrayList<>();
    private final GestureDetector gestureDetector;

    public SmsPager(Context context) {
        this(context, null);
    }

    public SmsPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (messages.size() < 2 || Math.abs(vx) < Math.abs(vy)) {
                    return false;
                }
                if (vx < 0) {
                    showNext();
                } else {
                    showPrevious();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public void clearMessages() {
        messages.clear();
        removeAllViews();
    }

    /** Adds a page for this message and shows it. */
    public void addMessage(PopupData data) {
        View page = LayoutInflater.from(getContext()).inflate(R.layout.sms_popup_page, this, false);
        ((TextView) page.findViewById(R.id.sms_body)).setText(data.getBody());
        ((TextView) page.findViewById(R.id.sms_timestamp)).setText(
                DateUtils.getRelativeTimeSpanString(data.getDate()));
        messages.add(data);
        addView(page);
        setDisplayedChild(messages.size() - 1);
    }

    public PopupData getActiveMessage() {
        return messages.isEmpty() ? null : messages.get(getDisplayedChild());
    }

    /** Removes the shown message; returns how many remain, or REMOVED_LAST when none do. */
    public int removeActiveMessage() {
        if (messages.isEmpty()) {
            return REMOVED_LAST;
        }
        int index = getDisplayedChild();
        messages.remove(index);
        removeViewAt(index);
        if (!messages.isEmpty()) setDisplayedChild(Math.min(index, messages.size() - 1));
        return messages.isEmpty() ? REMOVED_LAST : messages.size();
    }

}
