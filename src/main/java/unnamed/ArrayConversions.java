package unnamed;

import java.util.Arrays;
import java.util.List;

/** Views an array as a fixed-size list. */
public final class ArrayConversions {
    public static <T> List<T> toList(T[] values) {
        return Arrays.asList(values);
    }
}
