package com.android.blue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view a list shows when it has no rows: an image, a description and an action button. Each part
 * with resource id 0 is hidden.
 */
public class EmptyContentView extends LinearLayout implements View.OnClickListener {

    /** Listens for clicks on the action button. */
    public interface ActionClickedListener {
        void onActionClicked();
    }

    private final ImageView imageView;
    private final TextView descriptionView;
    private final TextView actionView;
    private ActionClickedListener onActionClickedListener;

    public EmptyContentView(Context context) {
        this(context, null);
    }

    public EmptyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER);
        descriptionView.setPadding(pad, pad, pad, pad);
        addView(descriptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        actionView = new TextView(context);
        actionView.setGravity(Gravity.CENTER);
        actionView.setPadding(pad, pad / 2, pad, pad / 2);
        actionView.setClickable(true);
        actionView.setOnClickListener(this);
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setDescription(int resourceId) {
        if (resourceId == 0) {
            descriptionView.setText(null);
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setText(resourceId);
            descriptionView.setVisibility(View.VISIBLE);
        }
    }

    public void setImage(int drawableResourceId) {
        if (drawableResourceId == 0) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(drawableResourceId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public void setActionLabel(int resourceId) {
        if (resourceId == 0) {
            actionView.setText(null);
            actionView.setVisibility(View.GONE);
        } else {
            actionView.setText(resourceId);
            actionView.setVisibility(View.VISIBLE);
        }
    }

    /** The action button's background; 0 leaves it plain. */
    public void setActionLabelBg(int drawableResourceId) {
        if (drawableResourceId == 0) {
            actionView.setBackground(null);
        } else {
            actionView.setBackgroundResource(drawableResourceId);
        }
    }

    public void setActionClickedListener(ActionClickedListener listener) {
        onActionClickedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onActionClickedListener != null) {
            onActionClickedListener.onActionClicked();
        }
    }
}
