package com.android.blue.messages.external.keyboard.emoji.emojicion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws one emoji image in place of its characters, as a square of the given size sitting on the
 * text's baseline.
 */
public class EmojiDrawableSpan extends DynamicDrawableSpan {

    private final Drawable drawable;

    public EmojiDrawableSpan(Context context, Drawable drawable, int size) {
        super(ALIGN_BASELINE);
        this.drawable = drawable;
        drawable.setBounds(0, 0, size, size);
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }
}
