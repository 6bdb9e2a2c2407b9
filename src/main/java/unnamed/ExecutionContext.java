package unnamed;

/** The context that a suspended call runs in. */
public interface ExecutionContext {
}
