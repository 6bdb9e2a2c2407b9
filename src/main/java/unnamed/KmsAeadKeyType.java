package unnamed;

/** The KmsAead AEAD key type. */
public final class KmsAeadKeyType {
}
