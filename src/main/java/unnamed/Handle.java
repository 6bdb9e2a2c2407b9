package unnamed;

/** A handle on a registration that can be given up. */
public interface Handle {
}
