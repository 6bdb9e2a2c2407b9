package unnamed;

/** An integrity failure with the error code that the Dart side receives. */
public final class IntegrityException extends Exception {
    public final String errorCode;
    public final int kind;

    public IntegrityException(String errorCode, int kind) {
        super(errorCode);
        this.errorCode = errorCode;
        this.kind = kind;
    }
}
