/*
 * Extends the view binding for text views: once the base view styling succeeds, it applies theme
 * text color, text size and link color, then sets all four compound drawables, each named by an
 * attribute read from XML. Each value is applied only when its attribute is present and its
 * enabled flag is on.
 */
package app.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import app.theme.ThemeResources;

import caller.id.phone.number.block.R;

public class TextViewPreference extends ViewPreference {

	private String textColorAttr;
	private String textSizeAttr;
	private String textStyleAttr;
	private String linkColorAttr;
	private String leftDrawableAttr;
	private String topDrawableAttr;
	private String rightDrawableAttr;
	private String bottomDrawableAttr;
	
	private boolean textColorEnabled = true;
	private boolean textSizeEnabled = true;
	private boolean styleEnabled = true;
	private boolean linkColorEnabled = true;
	private boolean leftDrawableEnabled = true;
	private boolean topDrawableEnabled = true;
	private boolean rightDrawableEnabled = true;
	private boolean bottomDrawableEnabled = true;
	
	/**
	 * Never assigned here, so it stays null and is used for any side without a configured
	 * drawable.
	 */
	private Drawable defaultDrawable = null;
	private boolean tintEnabled2 = true;

	public TextViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Indices are positions in the TextViewPreference styleable array, so changing that
		// styleable shifts them.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextViewPreference, 0, 0);
		textSizeAttr = a.getString(6);
		textStyleAttr = a.getString(4);
		textColorAttr = a.getString(3);
		linkColorAttr = a.getString(5);
		leftDrawableAttr = a.getString(1);
		topDrawableAttr = a.getString(7);
		rightDrawableAttr = a.getString(2);
		bottomDrawableAttr = a.getString(0);
		a.recycle();
		
	}
	
	/**
	 * Resolves each side independently and sets all four at once, so a side without an enabled
	 * attribute is cleared rather than left as it was; setCompoundDrawables draws with each
	 * drawable's existing bounds rather than intrinsic ones.
	 */
	private void applyCompoundDrawables(TextView textView, String theme) {
		Drawable drawableLeft = defaultDrawable;
		if (getLeftDrawableAttr() != null && leftDrawableEnabled) {
			drawableLeft = ThemeResources.getThemeDrawableBounded(context, theme, getLeftDrawableAttr());
		}
		Drawable drawableTop = defaultDrawable;
		if (getTopDrawableAttr() != null && topDrawableEnabled) {
			drawableTop = ThemeResources.getThemeDrawableBounded(context, theme, getTopDrawableAttr());
		}
		Drawable drawableRight = defaultDrawable;
		if (getRightDrawableAttr() != null && rightDrawableEnabled) {
			drawableRight = ThemeResources.getThemeDrawableBounded(context, theme, getRightDrawableAttr());
		}
		Drawable drawableBottom = defaultDrawable;
		if (getBottomDrawableAttr() != null && bottomDrawableEnabled) {
			drawableBottom = ThemeResources.getThemeDrawableBounded(context, theme, getBottomDrawableAttr());
		}
		textView.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
	}
	
	@Override
	public boolean bind(Object holder, String theme) {
		// Returns false without styling when the holder is not a View or the theme hid it.
		if (!super.bind(holder, theme)) {
			return false;
		}
		if (holder instanceof TextView) {
			TextView textView = (TextView)holder;
			if (getTextColorAttr() != null && textColorEnabled) {
				int color = ThemeResources.getThemeColor(context, theme, getTextColorAttr());
				// A color of zero counts as unset and keeps the current text color.
				if (color != 0) {
					textView.setTextColor(color);
				}
			}
			if (getTextSizeAttr() != null && textSizeEnabled) {
				float fontSize = ThemeResources.getThemeDimension(context, theme, getTextSizeAttr());
				// Only a positive size is applied; the single-argument setTextSize treats it as
				// scaled pixels.
				if (fontSize > 0) {
					textView.setTextSize(fontSize);
				}
			}
			if (getLinkColorAttr() != null && linkColorEnabled) {
				int color = ThemeResources.getThemeColor(context, theme, getLinkColorAttr());
				if (color != 0) {
					textView.setLinkTextColor(color);
				}
			}
			applyCompoundDrawables(textView, theme);
		}
		return true;
	}

	public String getBottomDrawableAttr() {
		return bottomDrawableAttr;
	}

	public String getLeftDrawableAttr() {
		return leftDrawableAttr;
	}

	public String getRightDrawableAttr() {
		return rightDrawableAttr;
	}

	public String getTextColorAttr() {
		return textColorAttr;
	}

	public String getLinkColorAttr() {
		return linkColorAttr;
	}

	public String getTextSizeAttr() {
		return textSizeAttr;
	}

	public String getTopDrawableAttr() {
		return topDrawableAttr;
	}

	public void setTextColorEnabled(boolean enabled) {
		textColorEnabled = enabled;
	}
	
}
