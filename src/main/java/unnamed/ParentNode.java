package unnamed;

/** The parent that a child handle belongs to. */
public interface ParentNode {
}
