package unnamed;

/** Whether only the restricted set of key types may be registered; set before the config loads. */
public final class RestrictedMode {
    public static volatile boolean active;

    public static boolean isActive() {
        return active;
    }
}
