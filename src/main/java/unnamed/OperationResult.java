package unnamed;

/** The decision of an atomic operation's prepare step. */
public final class OperationResult {
}
