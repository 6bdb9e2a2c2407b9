package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A copy of a collection, safe to walk while the original changes. */
public final class PollUtils {
    public static List toList(Collection values) {
        return new ArrayList(values);
    }
}
