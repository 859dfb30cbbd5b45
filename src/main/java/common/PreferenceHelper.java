package common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * The app's one preference helper. Calls without a file name read and write the default
 * SharedPreferences, the store that PremiumPrefs and the settings screens read directly; calls
 * with a file name use that named file. The type of a value read is taken from the default passed
 * in, so a value must be read back with a default of the type it was written with.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String file) {
        if (file == null) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    private static Object read(SharedPreferences sp, String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defValue);
        }
        return sp.getString(key, defValue == null ? null : String.valueOf(defValue));
    }

    @SuppressWarnings("unchecked")
    private static void write(SharedPreferences sp, String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    // Default preferences.

    public static Object get(Context context, String key, Object defValue) {
        return read(prefs(context, null), key, defValue);
    }

    public static void put(Context context, String key, Object value) {
        write(prefs(context, null), key, value);
    }

    public static Object getValue(Context context, String key, Object defValue) {
        return get(context, key, defValue);
    }

    public static void putValue(Context context, String key, Object value) {
        put(context, key, value);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    // Named preference files.

    public static Object get(Context context, String file, String key, Object defValue) {
        return read(prefs(context, file), key, defValue);
    }

    public static void put(Context context, String file, String key, Object value) {
        write(prefs(context, file), key, value);
    }

    public static Object getValue(Context context, String file, String key, Object defValue) {
        return get(context, file, key, defValue);
    }

    public static void putValue(Context context, String file, String key, Object value) {
        put(context, file, key, value);
    }

    public static Object getNamedValue(Context context, String file, String key, Object defValue) {
        return get(context, file, key, defValue);
    }

    public static void putNamedValue(Context context, String file, String key, Object value) {
        put(context, file, key, value);
    }

    public static Object getPreference(Context context, String file, String key, Object defValue) {
        return get(context, file, key, defValue);
    }

    public static void putPreference(Context context, String file, String key, Object value) {
        put(context, file, key, value);
    }

    public static void putBoolean(Context context, String file, String key, Boolean value) {
        put(context, file, key, value);
    }
}
