/*
 * Fails a pending request with an integrity_unavailable IntegrityException carrying code 6. It
 * routes by the runtime type of the held state: a VerdictState goes to finishVerdictRequest, and
 * anything else goes to finishRequest.
 */
package unnamed;

/** Ends a prepare or token request that got no answer in time with integrity_unavailable. */
public final class TimeoutTask implements Runnable {
    public final IntegrityTokenRequester requester;
    public final Object state;

    public TimeoutTask(IntegrityTokenRequester requester, VerdictState state, int kind) {
        this.requester = requester;
        this.state = state;
    }

    public TimeoutTask(int kind, IntegrityTokenRequester requester, RequestState state) {
        this.requester = requester;
        this.state = state;
    }

    @Override
    public void run() {
        ErrorResult timedOut = new ErrorResult(new IntegrityException("integrity_unavailable", 6));
        if (state instanceof VerdictState) {
            requester.finishVerdictRequest((VerdictState) state, timedOut);
        } else {
            // A state that is neither a VerdictState nor a RequestState throws ClassCastException
            // here.
            requester.finishRequest((RequestState) state, timedOut);
        }
    }
}
