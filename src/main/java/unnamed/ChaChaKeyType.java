package unnamed;

/** The ChaCha AEAD key type. */
public final class ChaChaKeyType {
}
