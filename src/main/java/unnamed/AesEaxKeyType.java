package unnamed;

/** The AesEax AEAD key type. */
public final class AesEaxKeyType {
}
