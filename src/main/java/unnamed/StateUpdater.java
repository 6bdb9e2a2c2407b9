package unnamed;

/** Brings its state up to date. */
public interface StateUpdater {
    void update(boolean force);
}
