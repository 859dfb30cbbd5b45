/*
 * Wraps an LruCache so all entries can be invalidated at once without clearing it. Each entry made
 * by newEntry or put records the shared generation counter when it is created, and invalidateAll
 * just increments the counter. get returns a value even when it is stale, so callers that care
 * must use getEntry and check isStale.
 */
package app.util3;

import android.util.LruCache;

import java.util.concurrent.atomic.AtomicInteger;

public class VersionedLruCache<K,V> {
    private LruCache<K, CacheEntry<V>> cache;
    private final AtomicInteger generation;

    private VersionedLruCache(LruCache<K,CacheEntry<V>> cache) {
        this.cache = cache;
        generation = new AtomicInteger(0);
    }

    public static <K,V> VersionedLruCache<K,V> create(int maxSize) {
        // A plain LruCache counts each entry as size 1, so maxSize limits the number of keys.
        return VersionedLruCache.<K,V>wrap(new LruCache<K,CacheEntry<V>>(maxSize));
    }

    public static <K,V> VersionedLruCache<K,V> wrap(LruCache<K,CacheEntry<V>> lruCache) {
        return new VersionedLruCache<K, V>(lruCache);
    }

    public void invalidateAll() {
        // For example, an entry put at generation 0 reports stale once this raises the counter to
        // 1; entries put afterwards capture 1 and are fresh.
        generation.incrementAndGet();
    }

    public CacheEntry<V> getEntry(K key) {
        return cache.get(key);
    }

    public V get(K key) {
        CacheEntry<V> value = getEntry(key);
        return value == null ? null : value.getValue();
    }

    public CacheEntry<V> newEntry(V value) {
        return new VersionedEntry<V>(value, generation);
    }

    public void put(K key, V value) {
        cache.put(key, newEntry(value));
    }

    public interface CacheEntry<V> {
        boolean isStale();
        V getValue();
    }

    private static class VersionedEntry<V> implements CacheEntry<V> {
        private final int snapshotGeneration;
        private final AtomicInteger sharedGeneration;
        public final V value;

        public VersionedEntry(V value, AtomicInteger generation) {
            this.value = value;
            this.sharedGeneration = generation;
            this.snapshotGeneration = generation.get();
        }

        @Override
        public boolean isStale() {
            return !(snapshotGeneration == sharedGeneration.get());
        }

        @Override
        public V getValue() {
            return value;
        }
    }
}
