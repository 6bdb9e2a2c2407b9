package unnamed;

/** The XChaCha AEAD key type. */
public final class XChaChaKeyType {
}
