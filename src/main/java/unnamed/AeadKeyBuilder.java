package unnamed;

/** Builds an AEAD key once its parts have been checked. */
public final class AeadKeyBuilder {
    public final int kind;

    public AeadKeyBuilder(int kind) {
        this.kind = kind;
    }
}
