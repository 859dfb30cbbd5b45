package com.android.blue.messages.sms.widget.pinnedlistview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import caller.id.phone.number.block.R;

/**
 * Switches between a circular contact bitmap and a text shown on a colored oval background.
 */
public class CircularContactView extends ViewSwitcher {
    /**
     * The background color for the drawable.
     */
    private int backgroundColor = 0x00;

    /**
     * The drawable resource id.
     */
    private int imageResId = 0x00;

    /**
     * The contacts bitmap.
     */
    private Bitmap bitmap;

    /**
     * The contacts image view.
     */
    private ImageView imageView;

    /**
     * The default title character.
     */
    private CharSequence text;

    /**
     * The text view showing the user characters.
     */
    private TextView textView;

    /**
     * The required image size.
     */
    private int imageSize;

    /**
     * Creates the view with an image view and a text view.
     *
     * @param context the context
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public CircularContactView(Context context, AttributeSet attrs) {
        super(context, attrs);

        imageView = new ImageView(context);
        addView(imageView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        textView = new TextView(context);
        addView(textView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textView.setGravity(Gravity.CENTER);
        textView.setAllCaps(true);

        // The image size in px, used for the thumbnail and the background shape
        imageSize = getResources().getDimensionPixelSize(R.dimen.list_item__contact_imageview_size);

        // Preview in the layout editor
        if (isInEditMode()) {
            showText("", Color.RED);
        }
    }

    /**
     * Updates the contact backgroundColor and title.
     */
    private void updateViews(int width, int height) {
        // Prepare background for associated image or default case
        ShapeDrawable background = null;
        // A color of 0 means no oval behind the content, which is how setImageBitmap shows a
        // bitmap without a background.
        if (backgroundColor != 0) {
            background = new ShapeDrawable(new OvalShape());
            background.getPaint().setColor(backgroundColor);
            background.setIntrinsicHeight(height);
            background.setIntrinsicWidth(width);
            background.setBounds(new Rect(0, 0, width, height));
        }

        // imageResId is only ever reset to 0 here, so the text and bitmap branches decide what is
        // shown.
        if (imageResId != 0) {
            imageView.setBackgroundDrawable(background);
            imageView.setImageResource(imageResId);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            // Text is checked before the bitmap; showText and showBitmap each reset first, so only
            // one of them is set.
            if (text != null) {
                textView.setText(text);
                textView.setBackgroundDrawable(background);
                // The text is half the view height, e.g. a 96 px view gives 48 px letters.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 2);
            } else if (bitmap != null) {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setBackgroundDrawable(background);
                // Non-square bitmaps are center-cropped to width x height, so the rounding below
                // always works on the target size.
                if (bitmap.getWidth() != bitmap.getHeight()) {
                	bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
                }
            	RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                // A radius of a quarter of width plus height is half the side of a square, e.g. 96
                // x 96 gives 48 and a full circle.
                circularBitmapDrawable.setCornerRadius((bitmap.getWidth() + bitmap.getHeight()) / 4);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        }

        // Release the references that are no longer needed
        reset(false);
    }

    /**
     * Reset.
     */
    private void reset(boolean reInit) {
        imageResId = 0x00;
        backgroundColor = 0x00;
        bitmap = null;
        text = null;

        // The views are cleared only when new content is about to be shown, not after updateViews.
        if (reInit) {
            textView.setText(null);
            textView.setBackgroundDrawable(null);
            imageView.setImageBitmap(null);
            imageView.setBackgroundDrawable(null);
        }
    }

    /**
     * Shows a bitmap on the given background color.
     */
    public void showBitmap(Bitmap bitmap, final int color) {
        reset(true);

        // Verify if we need to switch views
        while (getCurrentView() != imageView) {
            showNext();
        }

        this.backgroundColor = color;
        this.bitmap = bitmap;
        updateViews(imageSize, imageSize);
    }

    /**
     * Sets default text and color if the image is null.
     */
    public void showText(CharSequence text, final int color) {
        reset(true);

        // Verify if we need to switch views
        while (getCurrentView() != textView) {
            showNext();
        }

        this.backgroundColor = color;
        this.text = text;
        updateViews(imageSize, imageSize);
    }

    /**
     * Gets the image view.
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * Gets the text view.
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * Sets the image bitmap.
     */
    public void setImageBitmap(Bitmap bitmap) {
    	// Color 0 shows the bitmap with no oval behind it.
    	showBitmap(bitmap, 0x00);
    }
}
