/*
 * Records the build's hardware, model, brand and manufacturer once, when the class loads, into a
 * lookup map and a one-line summary, and reports the current screen width in pixels.
 */
package app.util2;

import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeviceInfo {

    private static final String HARDWARE = "HARDWARE";

    private static final String MODEL = "MODEL";

    private static final String BRAND = "BRAND";

    private static final String MANUFACTURER = "MANUFACTURER";

    private static final HashMap<String, String> propertyCache = CollectionUtils.newHashMap();

    /**
     * A flat array of alternating keys and values. The static block reads entries 2i and 2i+1, so
     * an odd length would drop the last key, and the order here sets the order in the summary.
     */
    private static final String[] deviceKeyValues = new String[] {
        HARDWARE, Build.HARDWARE,
        MODEL, Build.MODEL,
        BRAND, Build.BRAND,
        MANUFACTURER, Build.MANUFACTURER,
    };

    private static final HashMap<String, String> deviceMap = CollectionUtils.newHashMap();

    private static final String deviceSummary;

    static {
        final ArrayList<String> kvPairs = CollectionUtils.newArrayList();
        final int pairCount = deviceKeyValues.length / 2;
        for (int i = 0; i < pairCount; i++) {
            final String key = deviceKeyValues[i * 2];
            final String value = deviceKeyValues[i * 2 + 1];

            deviceMap.put(key, value);
            kvPairs.add(key + "=" + value);
        }
        // Joins the pairs with spaces inside brackets, for example "[HARDWARE=h MODEL=m BRAND=b
        // MANUFACTURER=f]".
        deviceSummary = "[" + TextUtils.join(" ", kvPairs) + "]";
    }

    /**
     * Width of the display in pixels for the current configuration, so the value changes with
     * orientation.
     */
    public static int getScreenWidth(final Resources res) {
        return res.getDisplayMetrics().widthPixels;
    }

}
