package app.util2;

import java.util.HashMap;

/**
 * Process-wide map from key to size. All access is synchronized on the class.
 */
public class SizeRegistry {

    private static final HashMap<Object, Long> sizes = new HashMap<Object, Long>();

    // Returns the stored size for the key, or -1 if none is stored.
    public static synchronized long getSize(Object key) {
        Long size = sizes.get(key);
        if (size != null) {
            return size.longValue();
        } else {
            return -1;
        }
    }

    /**
     * A later call replaces the earlier size. A stored -1 looks the same as absent to getSize.
     */
    public static synchronized void setSize(Object key, long size) {
        sizes.put(key, size);
    }

    public static synchronized void removeSize(Object key) {
        sizes.remove(key);
    }
}
