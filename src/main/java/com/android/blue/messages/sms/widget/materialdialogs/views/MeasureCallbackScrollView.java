/*
 * A ScrollView that reports every measure pass to one optional listener. onMeasure lets the
 * superclass measure first and then hands this view to the callback, so the listener reads the
 * final measured size.
 */
package com.android.blue.messages.sms.widget.materialdialogs.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MeasureCallbackScrollView extends ScrollView {

    public interface OnMeasureCallback {
        void onMeasured(ScrollView v);
    }

    private OnMeasureCallback callback;

    public MeasureCallbackScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // With no callback registered, measuring works like a plain ScrollView.
        if (callback != null)
            callback.onMeasured(this);
    }

    public void setCallback(OnMeasureCallback callback) {
        this.callback = callback;
    }
}
