package unnamed;

/** Marks that the engine's native library may be looked up. */
public final class LibraryLoader {
    public final int kind;

    public LibraryLoader(int kind) {
        this.kind = kind;
    }
}
