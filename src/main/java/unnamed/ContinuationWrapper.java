/*
 * Wraps a FrameContinuation so that resumption and caller-frame lookup go to the delegate, while
 * getContext returns the separately supplied context.
 */
package unnamed;

// Resumes through the delegate while reporting its own context.
public final class ContinuationWrapper implements Resumable, CallStackFrame {
    public final FrameContinuation delegate;
    public final ExecutionContext context;

    public ContinuationWrapper(FrameContinuation delegate, ExecutionContext context) {
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.context;
    }

    @Override
    public final void resumeWith(Object obj) {
        this.delegate.resumeWith(obj);
    }

    @Override
    public final CallStackFrame getCallerFrame() {
        // The delegate serves as the caller frame, so a walk up the frames never returns this
        // wrapper.
        return this.delegate;
    }
}
