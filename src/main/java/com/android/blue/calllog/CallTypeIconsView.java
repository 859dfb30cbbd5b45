package com.android.blue.calllog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of small marks, one per call type of a call-log entry (incoming, outgoing, missed,
 * voicemail, rejected / blocked), with an extra mark for a video call.
 */
public class CallTypeIconsView extends View {
    private final List<Integer> callTypes = new ArrayList<>(3);
    private boolean showVideo;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize;
    private final int gap;

    public CallTypeIconsView(Context context) {
        this(context, null);
    }

    public CallTypeIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        iconSize = (int) (10 * density);
        gap = (int) (3 * density);
    }

    public void clear() {
        callTypes.clear();
        invalidate();
    }

    public void add(int callType) {
        callTypes.add(callType);
        requestLayout();
        invalidate();
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
        requestLayout();
        invalidate();
    }

    public boolean isVideoShown() {
        return showVideo;
    }

    private static int colorOf(int callType) {
        switch (callType) {
            case CallLog.Calls.INCOMING_TYPE:
                return 0xFF0F9D58;
            case CallLog.Calls.OUTGOING_TYPE:
                return 0xFF4285F4;
            case CallLog.Calls.MISSED_TYPE:
                return 0xFFDB4437;
            case CallLog.Calls.VOICEMAIL_TYPE:
                return 0xFF9C27B0;
            default:
                return 0xFF616161;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = callTypes.size() + (showVideo ? 1 : 0);
        int width = count == 0 ? 0 : count * iconSize + (count - 1) * gap;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(iconSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = iconSize / 2f;
        int left = 0;
        for (int callType : callTypes) {
            paint.setColor(colorOf(callType));
            canvas.drawCircle(left + radius, radius, radius, paint);
            left += iconSize + gap;
        }
        if (showVideo) {
            paint.setColor(0xFF00897B);
            canvas.drawRect(left, 0, left + iconSize, iconSize, paint);
        }
    }
}
