package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the shared Play Integrity component, maps a failure to an IntegrityException and builds
 * ordered read-only sets.
 */
public final class ExceptionMapper {
    public static IntegrityComponent instance;

    public static IntegrityException map(Exception e) {
        return e instanceof IntegrityException ? (IntegrityException) e : new IntegrityException("integrity_unavailable", 6);
    }

    public static <T> Set<T> setOf(T[] values) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(ArrayConversions.toList(values)));
    }
}
