/*
 * Holds default maps for feature toggles and a sync image option, all set to false when the class
 * loads, plus a getter and setter for one boolean preference.
 */
package app.util3;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefUtils {

    public static Map<String,Object> syncDefaults = new HashMap<String,Object>(6);
    public static final Map<String,Object> enableDefaults = new HashMap<String,Object>();

    static {
        enableDefaults.clear();
        Boolean boo = false;
        enableDefaults.put("title_enable", boo);
        enableDefaults.put("desc_enable", boo);
        enableDefaults.put("image_enable", boo);

        syncDefaults.clear();
        syncDefaults.put("sync_load_image", boo);
    }

    public static boolean isSlidTopBottom(SharedPreferences prefs, boolean defaultValue){
        return prefs.getBoolean("is_slid_top_bottom",defaultValue);
    }
    public static void setSlidTopBottom(SharedPreferences prefs,boolean value){
        // apply commits to memory at once and writes to disk in the background.
        prefs.edit().putBoolean("is_slid_top_bottom",value).apply();
    }
}
