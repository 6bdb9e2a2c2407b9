package unnamed;

/** A suspended call that can be resumed with a value. */
public interface Resumable {
    ExecutionContext getContext();

    void resumeWith(Object result);
}
