package unnamed;

/** Output prefix variants and hash types of keys. */
public enum KeyVariant {
    NO_PREFIX, LEGACY, TINK, SHA1, SHA224, SHA256, SHA384, SHA512
}
