package unnamed;

/** The config that AEAD key types rest on; it registers once. */
public final class PrerequisiteConfig {
    public static final PrerequisiteConfig instance = new PrerequisiteConfig();

    public static synchronized void register() {
        if (!KeyRegistry.wrappers.contains(instance)) KeyRegistry.registerWrapper(instance);
    }
}
