package collect;

import java.util.ArrayList;

public final class ListUtils {
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<>();
    }
}
