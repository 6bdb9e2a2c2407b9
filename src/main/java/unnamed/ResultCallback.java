package unnamed;

import java.io.Serializable;

/**
 * Carries an integrity step's outcome on: kind 0, readiness for a token request, sends the
 * request; kind 1 ends the token request with its token; kind 2 keeps the prepared session.
 */
public final class ResultCallback implements Callback {
    public final IntegrityTokenRequester requester;
    public final Object state;
    public final int kind;

    public ResultCallback(IntegrityTokenRequester requester, Object state, int kind) {
        this.requester = requester;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void onResult(ResultBox result) {
        Object value = result.value;
        boolean failed = value instanceof ErrorResult;
        switch (kind) {
            case 0:
                if (failed) {
                    requester.finishVerdictRequest((VerdictState) state, (ErrorResult) value);
                } else {
                    requester.sendVerdictRequest((VerdictState) state);
                }
                return;
            case 1:
                requester.finishVerdictRequest((VerdictState) state, (Serializable) value);
                return;
            default:
                if (!failed) requester.integrityManager = (IntegritySession) value;
                requester.finishRequest((RequestState) state, failed ? value : EmptyResult.INSTANCE);
        }
    }
}
