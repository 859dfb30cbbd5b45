// Stand-in for the unserved Calldorado SDK: small string helpers.
package common;

import android.content.Context;

public class StringUtils {
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    public static int getTargetSdk(Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /** The value after "key=" in a "k1=v1;k2=v2" list, or "" when absent. */
    public static String findValue(String values, String key) {
        if (values == null || key == null) {
            return "";
        }
        for (String pair : values.split(";")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].trim().equals(key)) {
                return kv[1].trim();
            }
        }
        return "";
    }
}
