package unnamed;

/** Field numbers of the registry config message. */
public final class RegistryConfigMessage {
    public static final int CONFIG_NAME_FIELD_NUMBER = 1;
}
