package unnamed;

/** The bytes of a key or of an output prefix. */
public final class AesKeyMaterial {
    public final byte[] keyBytes;

    private AesKeyMaterial(byte[] keyBytes) {
        this.keyBytes = keyBytes;
    }

    public static AesKeyMaterial create(byte[] bytes) {
        return new AesKeyMaterial(bytes.clone());
    }
}
