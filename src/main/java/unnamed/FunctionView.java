package unnamed;

/** A function as seen through a reference. */
public interface FunctionView {
}
