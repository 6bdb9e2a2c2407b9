package unnamed;

/** The initial capacity that lets a hash map hold the expected number of entries without resizing. */
public final class CollectionSizing {
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75F + 1.0F);
        return Integer.MAX_VALUE;
    }
}
