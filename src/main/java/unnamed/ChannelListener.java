package unnamed;

/** Receives an error report and the listener of a channel. */
public interface ChannelListener {
    void setError(Object details, String message);

    void setListener(Object listener);
}
