/*
 * Applies theme values to a View: visibility from a theme boolean, a color filter over the
 * existing background, and a replacement background built from either a color or a drawable, each
 * with an optional pressed variant. bind returns false when the holder is not a View or the view
 * was hidden, which tells subclass binds to skip their own styling. createStateDrawable combines
 * the normal and pressed drawables into one state list.
 */
package app.preference;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import app.theme.ThemeResources;
import app.util.ThemeUtils;

import caller.id.phone.number.block.R;

public class ViewPreference extends BasePreference {

	private String backgroundColorAttr;
	private String drawableAttr;
	private String pressedDrawableAttr;
	private String colorAttr;
	private String pressedColorAttr;
	private String visibleAttr;
	
	private boolean backgroundColorEnabled = true;
	private boolean drawableEnabled = true;
	private boolean stateEnabled = true;
	private boolean colorEnabled = true;
	private boolean tintEnabled = true;
	private boolean visibleEnabled = true;
	
	public ViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, caller.id.phone.number.block.R.styleable.ViewPreference, 0, 0);
		backgroundColorAttr = a.getString(0);
		drawableAttr = a.getString(1);
		pressedDrawableAttr = a.getString(3);
		colorAttr = a.getString(2);
		pressedColorAttr = a.getString(4);
		visibleAttr = a.getString(5);
		a.recycle();
		
	}
	
    /**
     * The first matching state set wins and the empty set is the fallback; for example, a focused
     * but disabled view skips the first three entries and gets the focused color.
     */
    public ColorStateList createColorStateList(int pressed_enabled, int enabled_focused, int enabled, int focused, int window_focused, int default_value) {
        int[] colors = {pressed_enabled, enabled_focused, enabled, focused, window_focused, default_value};
        int[][] states = new int[6][];
        states[0] = new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[] {android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[] {android.R.attr.state_enabled};
        states[3] = new int[] {android.R.attr.state_focused};
        states[4] = new int[] {android.R.attr.state_window_focused};
        states[5] = new int[] {};
        return new ColorStateList(states, colors);
    }

	/**
	 * Returns null without a normal drawable, and the normal drawable unchanged without a pressed
	 * one. Entries are checked in order and the first match wins, so each pressed entry sits
	 * before its plain counterpart and the empty catch-all comes last.
	 */
	public Drawable createStateDrawable(Drawable normal, Drawable pressed) {
		if (normal == null) {
			return null;
		}
		if (pressed == null) {
			return normal;
		}
		StateListDrawable stateList = new StateListDrawable();
		stateList.addState(new int[] {android.R.attr.state_single, android.R.attr.state_pressed}, pressed);
		stateList.addState(new int[] {android.R.attr.state_single}, normal);
		stateList.addState(new int[] {android.R.attr.state_active, android.R.attr.state_pressed}, pressed);
		stateList.addState(new int[] {android.R.attr.state_active}, normal);
		stateList.addState(new int[] {android.R.attr.state_checkable, android.R.attr.state_checked, android.R.attr.state_pressed}, pressed);
		stateList.addState(new int[] {android.R.attr.state_checkable, android.R.attr.state_pressed}, pressed);
		stateList.addState(new int[] {android.R.attr.state_checkable, android.R.attr.state_checked}, normal);
		stateList.addState(new int[] {android.R.attr.state_checkable}, normal);
		stateList.addState(new int[] {android.R.attr.state_empty}, context.getResources().getDrawable(R.drawable.no_drawable));
		stateList.addState(new int[] {android.R.attr.state_pressed}, pressed);
		stateList.addState(new int[] {}, normal);
		return stateList;
	}
	
	public String getBackgroundColorAttr() {
		return backgroundColorAttr;
	}
	
	public String getDrawableAttr() {
		return drawableAttr;
	}

	public String getColorAttr() {
		return colorAttr;
	}
	
	public String getPressedDrawableAttr() {
		return pressedDrawableAttr;
	}
	
	public String getPressedColorAttr() {
		return pressedColorAttr;
	}
	
	public String getVisibleAttr() {
		return visibleAttr;
	}
	
	public boolean bind(Object holder, String theme) {
		if (holder instanceof View) {
			View view = (View)holder;
			if (visibleEnabled && getVisibleAttr() != null) {
				// A false theme value removes the view from layout and ends binding here, so the
				// background steps and subclass styling are skipped.
				if (!ThemeResources.getThemeBoolean(context, theme, getVisibleAttr())) {
					view.setVisibility(View.GONE);
					return false;
				}
				else {
					view.setVisibility(View.VISIBLE);
				}
			}
			if (backgroundColorEnabled && !TextUtils.isEmpty(getBackgroundColorAttr())) {
				int color = ThemeResources.getThemeColor(context, theme, getBackgroundColorAttr());
				Drawable background = view.getBackground();
				if (background != null) {
					// SRC_IN keeps the background's shape and alpha but replaces its colors.
					background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
			// A color attribute takes precedence; the drawable attribute is used only when no
			// color attribute is set or coloring is disabled.
			if (colorEnabled && getColorAttr() != null) {
				ColorDrawable colorDrawable = new ColorDrawable();
				
				int color = ThemeResources.getThemeColor(context, theme, getColorAttr());
				// Zero is skipped, leaving the drawable at its initial color.
				if (color != 0) {
					colorDrawable.setColor(color);
				}
				
				ColorDrawable pressedColorDrawable = null;
				if (getPressedColorAttr() != null) {
					pressedColorDrawable = new ColorDrawable();
					// Unlike the normal color, the pressed color is applied even when it is zero.
					pressedColorDrawable.setColor(ThemeResources.getThemeColor(context, theme, getPressedColorAttr()));
				}
				
				Drawable bg = createStateDrawable(colorDrawable, pressedColorDrawable);
				ThemeUtils.setViewBackground(view, bg);
			}
			else if (drawableEnabled && getDrawableAttr() != null){
				Drawable normal = ThemeResources.getThemeDrawable(context, theme, getDrawableAttr());
				Drawable pressed = ThemeResources.getThemeDrawable(context, theme, getPressedDrawableAttr());
				Drawable bg = createStateDrawable(normal, pressed);
				// Without a resolvable normal drawable, the current background is kept.
				if (bg != null) {
					ThemeUtils.setViewBackground(view, bg);
				}
			}
		}
		else {
			return false;
		}
		return true;
	}
	
}
