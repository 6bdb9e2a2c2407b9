package unnamed;

/** A token request in flight: its request hash, who answers the caller, and its timers. */
public final class VerdictState {
    public final Object payload;
    public final Object responder;
    public Object timeout;
    public Object retryTimer = (Cancellable) () -> { };
    public int attempts;

    public VerdictState(String payload, SenderHolder responder) {
        this.payload = payload;
        this.responder = responder;
    }
}
