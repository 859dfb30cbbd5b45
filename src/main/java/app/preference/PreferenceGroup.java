/*
 * Holds the children of a group element and finds a leaf by name, searching nested groups
 * depth-first in insertion order.
 */
package app.preference;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;

public class PreferenceGroup extends BasePreference {

	private ArrayList<BasePreference> children = new ArrayList<BasePreference>();
	
	public PreferenceGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addChild(BasePreference child) {
		children.add(child);
	}
	
	public BasePreference findChild(String name) {
		// Groups are only descended into and never matched by name; the first match wins, and null
		// means no leaf had that name.
		for (BasePreference child : children) {
			if (child instanceof PreferenceGroup) {
				BasePreference found = ((PreferenceGroup)child).findChild(name);
				if (found != null) {
					return found;
				}
				continue;
			}
			if (child.getName().equals(name)) {
				return child;
			}
		}
		return null;
	}

}
