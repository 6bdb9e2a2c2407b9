package unnamed;

/** A function with a fixed number of parameters. */
public interface HasArity {
    int getArity();
}
