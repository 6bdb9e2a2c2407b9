package unnamed;

/** The decisions that an atomic operation's prepare step can give besides accepting (null). */
public final class OperationResults {
    public static final OperationResult REJECTED = new OperationResult();
}
