package unnamed;

import java.util.ArrayList;

/** A prepare request in flight: the callbacks waiting on it and its timers. */
public final class RequestState {
    public final Object callbacks;
    public Object timeout;
    public Object retryTimer = (Cancellable) () -> { };
    public int attempts;

    public RequestState(ArrayList callbacks) {
        this.callbacks = callbacks;
    }
}
