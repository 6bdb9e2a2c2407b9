package unnamed;

/** Learns whether the framework handled a key event. */
public interface KeyEventCallback {
    void onHandled(boolean handled);
}
