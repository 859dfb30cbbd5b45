package com.android.blue.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the contact tiles: a frame whose subclasses report the size their photo is drawn at.
 */
public abstract class BaseTileView extends FrameLayout {

    public BaseTileView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The approximate size in pixels of the tile's photo, used to pick the photo resolution.
     */
    protected abstract int getApproximateImageSize();
}
