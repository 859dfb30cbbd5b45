/*
 * Bounded LRU cache backed by one of two access-ordered LinkedHashMaps chosen at construction: one
 * holds values directly, and the other wraps each value in a SoftReference so the garbage
 * collector may reclaim it. Exactly one of softCache and strongCache is non-null, and each public
 * method branches on that. In soft mode, a value cleared by the collector reads back as null while
 * its key still counts toward the maximum size.
 */
package app.util2;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class SoftLruCache<K, V> {

    private final StrongEntryMap strongCache;
    private final SoftEntryMap softCache;

    public SoftLruCache(final int initialCapacity, final int maxSize, final float loadFactor,
            final boolean strongReferences) {
        if (strongReferences) {
            softCache = null;
            strongCache = new StrongEntryMap(initialCapacity, maxSize, loadFactor);
        } else {
            softCache = new SoftEntryMap(initialCapacity, maxSize, loadFactor);
            strongCache = null;
        }
    }

    /**
     * Maps a missing reference and a cleared one to null, so callers cannot tell an absent key
     * from a collected value.
     */
    private static <V1> V1 dereference(final SoftReference<V1> ref) {
        return ref != null ? ref.get() : null;
    }

    public void clear() {
        if (softCache != null) {
            softCache.clear();
        } else {
            strongCache.clear();
        }
    }

    public V get(final Object key) {
        return softCache != null ? dereference(softCache.get(key)) : strongCache.get(key);
    }

    public V put(final K key, final V value) {
        // Returns the previous value for the key, or null if there was none or it had already been
        // collected.
        return softCache != null ? dereference(softCache.put(key, new SoftReference<V>(value))) :
            strongCache.put(key, value);
    }

    public V remove(final K key) {
        return softCache != null ? dereference(softCache.remove(key)) : strongCache.remove(key);
    }

    @SuppressWarnings("serial")
    private class SoftEntryMap extends LinkedHashMap<K, SoftReference<V>> {
        private final int maxSize;

        public SoftEntryMap(final int initialCapacity, final int maxSize, final float loadFactor) {
            // Access order makes get move an entry to the tail, so the eldest entry is always the
            // least recently used one.
            super(initialCapacity, loadFactor, true /* accessOrdered */);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(final Map.Entry<K,SoftReference<V>> eldest) {
            // Called after each insertion; returning true drops the eldest entry. Example: with
            // maxSize 16, putting a 17th distinct key makes size 17, which is greater than 16, so
            // the least recently used entry is removed and 16 remain.
            return size() > maxSize;
        }
    }

    @SuppressWarnings("serial")
    private class StrongEntryMap extends LinkedHashMap<K, V> {
        private final int maxSize;

        public StrongEntryMap(final int initialCapacity, final int maxSize, final float loadFactor) {
            super(initialCapacity, loadFactor, true /* accessOrdered */);
            this.maxSize = maxSize;
        }

        @Override
        protected boolean removeEldestEntry(final Map.Entry<K,V> eldest) {
            return size() > maxSize;
        }
    }
}
