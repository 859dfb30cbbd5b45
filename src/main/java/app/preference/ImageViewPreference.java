/*
 * Extends the view binding for image views: once the base view styling succeeds, it tints the
 * image with a theme color and swaps in a theme drawable, each looked up by an attribute name read
 * from XML.
 */
package app.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.theme.ThemeResources;

import caller.id.phone.number.block.R;

public class ImageViewPreference extends ViewPreference {

	private String colorAttr2;
	private String drawableAttr2;
	private String extraAttr;
	
	private boolean colorEnabled2 = true;
	private boolean drawableEnabled2 = true;
	private boolean extraEnabled = true;

	public ImageViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageViewPreference, 0, 0);
		drawableAttr2 = a.getString(1);
		colorAttr2 = a.getString(0);
		extraAttr = a.getString(2);
		a.recycle();
		
	}

	@Override
	public boolean bind(Object holder, String theme) {
		// Stops when the base binding fails, that is, when the holder is not a View or the theme
		// hid it.
		if (!super.bind(holder, theme)) {
			return false;
		}
		if (holder instanceof ImageView) {
			ImageView imageView = (ImageView)holder;
			if (colorEnabled2 && getColorAttr2() != null) {
				int color = ThemeResources.getThemeColor(context, theme, getColorAttr2());
				// Zero is treated as no color, so the existing tint stays.
				if (color != 0) {
					imageView.setColorFilter(color);
				}
			}
			if (drawableEnabled2 && getDrawableAttr2() != null) {
				Drawable drawable = ThemeResources.getThemeDrawable(context, theme, getDrawableAttr2());
				// A drawable the theme cannot resolve leaves the current image in place.
				if (drawable != null) {
					imageView.setImageDrawable(drawable);
				}
			}
		}
		return true;
	}
	
	public String getColorAttr2() {
		return colorAttr2;
	}
	
	public String getDrawableAttr2() {
		return drawableAttr2;
	}
	
	public String getExtraAttr() {
		return extraAttr;
	}
	
}
