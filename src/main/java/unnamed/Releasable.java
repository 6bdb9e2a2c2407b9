package unnamed;

/** Gives up what it holds. */
public interface Releasable {
    void release();
}
