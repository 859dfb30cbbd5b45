/*
 * Caches typefaces by package name plus font path, loading from another package's assets when a
 * package is given and from a file path otherwise. A failed load returns null and is not cached,
 * so the next call tries again.
 */
package app.fonts;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
	private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

	public static Typeface getTypeface(Context context,String packageName, String fontPath) {
		Typeface tf = fontCache.get(packageName+fontPath);
		if (tf == null) {
			try {
				if(packageName != null && !packageName.equalsIgnoreCase(""))
				{
				    Context themeContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
				    tf = Typeface.createFromAsset(themeContext.getAssets(), fontPath);
				}
				else {
					tf = Typeface.createFromFile(fontPath);
				}
			}catch(Exception e) {
				e.printStackTrace();
				return null;
			}			
			fontCache.put(packageName+fontPath, tf);
		}
		return tf;
	}
}
