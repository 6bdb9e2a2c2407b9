package unnamed;

/** The outcome of a step that succeeded without a value. */
public final class EmptyResult {
    public static final EmptyResult INSTANCE = new EmptyResult();

    private EmptyResult() {
    }
}
