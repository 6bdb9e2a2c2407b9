package unnamed;

/** Marks a value that can be called as a function. */
public interface FunctionMarker {
}
