package unnamed;

/**
 * Gives a suspended call its value: at once, or it returns COROUTINE_SUSPENDED and resumes the
 * frame with the value later.
 */
public interface SuspendContext {
    Object request(ContinuationBase frame);
}
