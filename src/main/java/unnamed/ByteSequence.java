package unnamed;

/** An immutable run of bytes. */
public abstract class ByteSequence {
    public abstract int size();
}
