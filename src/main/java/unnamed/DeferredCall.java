package unnamed;

/** Hands a success result on to the MethodResult that a mode 0 MethodResult wraps. */
public final class DeferredCall implements Runnable {
    public final int kind;
    public final MethodResult owner;
    public final Object value;

    public DeferredCall(int kind, MethodResult owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        ((MethodResult) owner.target).success(value);
    }
}
