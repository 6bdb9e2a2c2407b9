package unnamed;

/** Hands an error result on to the MethodResult that a mode 0 MethodResult wraps. */
public final class PostedError implements Runnable {
    public final MethodResult owner;
    public final String code;
    public final String message;
    public final Object details;

    public PostedError(MethodResult owner, String code, String message, Object details) {
        this.owner = owner;
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public void run() {
        ((MethodResult) owner.target).error(code, message, details);
    }
}
