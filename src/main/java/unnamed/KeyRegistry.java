package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The registered primitive wrappers and key managers, in the order of registration. */
public final class KeyRegistry {
    public static final List<Object> wrappers = new ArrayList<>();
    public static final Map<Class, KeyManagerSpec> keyManagers = new LinkedHashMap<>();

    public static synchronized void registerWrapper(Object wrapper) {
        wrappers.add(wrapper);
    }

    public static synchronized void registerKeyManager(KeyManagerSpec spec, boolean newKeyAllowed) {
        keyManagers.put(spec.keyType, spec);
    }
}
