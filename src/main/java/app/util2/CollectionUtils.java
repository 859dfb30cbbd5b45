package app.util2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Creates empty collections with the element types taken from the assignment.
 */
public class CollectionUtils {
    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<>();
    }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }
}
