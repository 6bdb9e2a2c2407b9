package unnamed;

import java.util.Collection;

/** The size of a Collection, or 10 for any other Iterable, as a capacity hint. */
public final class IterableSizes {
    public static int sizeOrDefault(Iterable values) {
        return values instanceof Collection ? ((Collection) values).size() : 10;
    }
}
