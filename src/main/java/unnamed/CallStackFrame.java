package unnamed;

/** A frame of suspended calls that knows its caller's frame. */
public interface CallStackFrame {
    CallStackFrame getCallerFrame();
}
