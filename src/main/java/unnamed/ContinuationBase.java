package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The saved frame of a suspended call: resume re-enters the call, and once the call finishes its
 * completion resumes with the outcome.
 */
public abstract class ContinuationBase implements FrameContinuation {
    public final ContinuationBase completion;

    protected ContinuationBase(ContinuationBase completion) {
        this.completion = completion;
    }

    public abstract Object resume(Object result);

    @Override
    public void resumeWith(Object result) {
        Object outcome = resume(result);
        if (outcome != IntrinsicsKt.getCOROUTINE_SUSPENDED() && completion != null) completion.resumeWith(outcome);
    }

    @Override
    public ExecutionContext getContext() {
        return completion.getContext();
    }

    @Override
    public CallStackFrame getCallerFrame() {
        return completion;
    }
}
