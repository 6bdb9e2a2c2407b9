package unnamed;

/** The wrapper that combines AEAD primitives of a keyset. */
public final class AeadWrapping {
    public static final AeadWrapping instance = new AeadWrapping();
}
