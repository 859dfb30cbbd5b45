/*
 * Turns an array into a sequential Stream through Arrays.stream.
 */
package telecom;

import java.util.Arrays;
import java.util.stream.Stream;

public final class StreamUtils {
    public static <T> Stream<T> streamOf(T[] array) {
        return Arrays.stream(array);
    }
}
