package unnamed;

/** The AesGcmSiv AEAD key type. */
public final class AesGcmSivKeyType {
}
