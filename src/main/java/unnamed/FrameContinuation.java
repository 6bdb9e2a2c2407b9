package unnamed;

/** A resumable call that is also a frame. */
public interface FrameContinuation extends Resumable, CallStackFrame {
}
