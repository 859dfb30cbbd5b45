/*
 * Applies theme values to a menu item: its visibility from a theme boolean and its icon from a
 * theme drawable, each named by an attribute read from XML.
 */
package app.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MenuItem;

import app.theme.ThemeResources;

import caller.id.phone.number.block.R;

public class MenuItemPreference extends BasePreference {

	private String iconAttr;
	private String titleAttr;
	private String visibleAttr;

	public MenuItemPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuItemPreference, 0, 0);
		iconAttr = a.getString(1);
		titleAttr = a.getString(0);
		visibleAttr = a.getString(2);
		a.recycle();
		
	}

	public String getTitleAttr() {
		return titleAttr;
	}
	
	public String getIconAttr() {
		return iconAttr;
	}
	
	public String getVisibleAttr() {
		return visibleAttr;
	}
	
	/**
	 * Returns false for anything that is not a MenuItem; otherwise applies whichever attributes
	 * are set and returns true.
	 */
	public boolean bind(Object holder, String theme) {
		if (holder instanceof MenuItem) {
			MenuItem menuItem = (MenuItem)holder;
			if (getVisibleAttr() != null) {
				// When the attribute is present, the item's visibility always follows the theme
				// value.
				menuItem.setVisible(ThemeResources.getThemeBoolean(context, theme, getVisibleAttr()));
			}
			if (getIconAttr() != null) {
				Drawable icon = ThemeResources.getThemeDrawable(context, theme, getIconAttr());
				// An unresolved icon leaves the item's current icon unchanged.
				if (icon != null) {
					menuItem.setIcon(icon);
				}
			}
			getTitleAttr();
		}
		else {
			return false;
		}
		return true;
	}
	
}
