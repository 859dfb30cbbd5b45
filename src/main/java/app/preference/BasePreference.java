/*
 * Base for theme preferences: keeps the context that subclasses use to resolve theme values, and
 * the element name read from the XML attributes.
 */
package app.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import caller.id.phone.number.block.R;

public abstract class BasePreference {

	protected Context context = null;
	
	private String name = null;
	
	public BasePreference(Context context, AttributeSet attrs) {
		this.context = context;
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MessagePreference, 0, 0);
		name = a.getString(0);
		// The TypedArray must be recycled once read and is not used afterwards.
		a.recycle();
	}
	
	public String getName() {
		return name;
	}
	
}
