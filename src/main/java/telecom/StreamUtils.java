package telecom;

import java.util.Arrays;
import java.util.stream.Stream;

public final class StreamUtils {
    /**
     * Streams the whole array in index order; a null array throws.
     */
    public static Stream streamOf(Object[] array) {
        return Arrays.stream(array);
    }
}
