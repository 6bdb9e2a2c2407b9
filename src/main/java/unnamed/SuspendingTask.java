package unnamed;

/** Waits for its context's value, suspending until it comes, and returns it. */
public class SuspendingTask {
    public Object run(SuspendContext context, ContinuationBase completion) {
        ResumeContinuation frame;
        if (completion instanceof ResumeContinuation && (((ResumeContinuation) completion).state & Integer.MIN_VALUE) != 0) {
            frame = (ResumeContinuation) completion;
            frame.state -= Integer.MIN_VALUE;
        } else {
            frame = new ResumeContinuation(this, completion);
        }
        switch (frame.state) {
            case 0:
                frame.context = context;
                frame.state = 1;
                // The value now, or COROUTINE_SUSPENDED until the context resumes the frame.
                return context.request(frame);
            case 1:
                return frame.value;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
