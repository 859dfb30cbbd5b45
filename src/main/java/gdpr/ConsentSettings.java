package gdpr;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Consent settings kept in preferences: the consent tool chosen for this install, if any, which
 * GdprManager prefers over its default.
 */
public class ConsentSettings {
    private static SharedPreferences prefs;

    public static synchronized void initialize(Context context) {
        if (prefs == null && context != null) {
            prefs = context.getApplicationContext().getSharedPreferences("oxsdk_consent_settings", Context.MODE_PRIVATE);
        }
    }

    /** The saved tool, or null when none is saved (or before initialize). */
    public static GdprTool savedGdprTool() {
        if (prefs == null) return null;
        String name = prefs.getString("gdpr_tool", null);
        if (name == null) return null;
        try {
            return GdprTool.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
