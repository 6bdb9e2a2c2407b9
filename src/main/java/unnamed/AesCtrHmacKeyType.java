package unnamed;

/** The AesCtrHmac AEAD key type. */
public final class AesCtrHmacKeyType {
}
