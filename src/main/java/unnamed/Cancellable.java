package unnamed;

/** Work that was scheduled and can be called off. */
public interface Cancellable {
    void cancel();
}
