package unnamed;

/** Hands an error result on to the xg that a mode 0 xg wraps. */
public final class PostedError implements Runnable {
    public final xg owner;
    public final String code;
    public final String message;
    public final Object details;

    public PostedError(xg owner, String code, String message, Object details) {
        this.owner = owner;
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public void run() {
        ((xg) owner.b).a(code, message, details);
    }
}
