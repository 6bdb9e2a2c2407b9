package unnamed;

/** Hands a success result on to the xg that a mode 0 xg wraps. */
public final class DeferredCall implements Runnable {
    public final int kind;
    public final xg owner;
    public final Object value;

    public DeferredCall(int kind, xg owner, Object value) {
        this.kind = kind;
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void run() {
        ((xg) owner.b).d(value);
    }
}
