package unnamed;

/** A key type with the factories that make its primitives. */
public final class KeyManagerSpec {
    public final Class keyType;
    public final PrimitiveFactory[] factories;
    public final int kind;

    public KeyManagerSpec(Class keyType, PrimitiveFactory[] factories, int kind) {
        this.keyType = keyType;
        this.factories = factories;
        this.kind = kind;
    }
}
