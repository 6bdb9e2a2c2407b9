package unnamed;

import java.io.Serializable;

/** The outcome of a step that failed. */
public final class ErrorResult implements Serializable {
    public final IntegrityException exception;

    public ErrorResult(IntegrityException exception) {
        this.exception = exception;
    }
}
