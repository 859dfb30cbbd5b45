/*
 * Turns an XML resource into a tree of preference objects: inflate opens the resource parser,
 * parseXml walks its start tags, createPreference maps each tag name to a preference class, and
 * groups collect the elements nested in them. The root element is returned, and parse or IO errors
 * surface as InflateException.
 */
package app.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PreferenceInflater {

	private Context context;

	private static final String packageName = PreferenceInflater.class.getPackage().getName();

	private static final Class<?>[] constructorSignature = new Class[] {
		Context.class, AttributeSet.class
	};

	private static final HashMap<String, Constructor<?>> constructorCache = new HashMap<String, Constructor<?>>();
	
	public PreferenceInflater(Context context) {
		this.context = context;
	}
	
	/**
	 * Tag names are matched by substring, so short and qualified names both work; the specific
	 * view types must be tested before the generic ViewPreference check because their names
	 * contain it.
	 */
	private BasePreference createPreference(String name, AttributeSet attrs) {
		if (name.contains("ImageViewPreference")) {
			return new ImageViewPreference(context, attrs);
		}
		if (name.contains("MenuItemPreference")) {
			return new MenuItemPreference(context, attrs);
		}
		if (name.contains("TextViewPreference")) {
			return new TextViewPreference(context, attrs);
		}
		if (name.contains("ViewPreference")) {
			return new ViewPreference(context, attrs);
		}
		if (name.contains("PreferenceGroup")) {
			return new PreferenceGroup(context, attrs);
		}
		throw new InflateException("Error inflating class, not support:" + name);
	}
	
	private BasePreference parseXml(XmlPullParser parser) {
		// The attribute set reads through the parser, so it reflects whichever tag the parser is
		// currently on.
		AttributeSet attrs = Xml.asAttributeSet(parser);
		List<BasePreference> preferences = new ArrayList<BasePreference>();
		
		try {
			int type;
			while ((type=parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				BasePreference preference = createPreference(parser.getName(), attrs);
				// keep the latest element per depth and attach it to the group one level up
				int depth = parser.getDepth();
				// Example: a root group at depth 1 gives [root]; its first child at depth 2 is
				// appended and added to root; a later sibling at depth 2 replaces slot 1 and is
				// also added to root. Any element that has children must therefore be a
				// PreferenceGroup.
				if (depth > preferences.size()) {
					preferences.add(preference);
				}
				else {
					preferences.set(depth - 1, preference);
				}
				if (depth > 1) {
					((PreferenceGroup)preferences.get(depth - 2)).addChild(preference);
				}
			}
			if (preferences.size() == 0) {
				throw new InflateException("No root element found");
			}
			return preferences.get(0);
		}
		catch (XmlPullParserException e) {
			throw new InflateException(e);
		}
		catch (IOException e) {
			throw new InflateException(parser.getPositionDescription(), e);
		}
	}
	
	public BasePreference inflate(int resource) {
		XmlResourceParser parser = context.getResources().getXml(resource);
		try {
			return parseXml(parser);
		}
		finally {
			// Closing in finally releases the parser even when parsing throws.
			parser.close();
		}
	}
	
}
