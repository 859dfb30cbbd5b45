package collections;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class SetUtils {

    public static Set<String> newSet(String[] values) {
        return new HashSet<String>(Arrays.asList(values));
    }
}
