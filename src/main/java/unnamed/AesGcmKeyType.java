package unnamed;

/** The AesGcm AEAD key type. */
public final class AesGcmKeyType {
}
