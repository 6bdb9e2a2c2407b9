package unnamed;

/** A run of bytes inside an array, from offset on. */
public final class ArrayByteSequence extends ByteSequence {
    public final byte[] bytes;
    private final int offset;
    private final int length;

    public ArrayByteSequence(byte[] bytes, int offset, int length) {
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    public int offset() {
        return offset;
    }

    @Override
    public int size() {
        return length;
    }
}
