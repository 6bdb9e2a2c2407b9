package unnamed;

/** A change to a node: prepare decides (null accepts), complete applies the decision. */
public abstract class AtomicOperation {
    public abstract OperationResult prepare(Object affectedNode);

    public abstract void complete(Object affectedNode, Object failure);
}
