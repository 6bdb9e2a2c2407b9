/*
 * Holds the saved state of a suspended SuspendingTask.run call, so that the call can be re-entered
 * with a result.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
    public final SuspendingTask owner;

    public SuspendContext context;

    public int state;

    public Object value;

    public ResumeContinuation(SuspendingTask receiver, ContinuationBase completion) {
        super(completion);
        this.owner = receiver;
    }

    @Override
    public final Object resume(Object result) {
        this.value = result;
        // sets the resume flag in the label
        this.state |= 0x80000000;
        // Re-enters run with a null first argument and this object, so run can find its saved
        // state and the stored value.
        return owner.run(null, this);
    }
}
