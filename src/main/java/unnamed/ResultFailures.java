package unnamed;

/** The exception of a failed outcome, or null for a success. */
public final class ResultFailures {
    public static Throwable failureOf(Object outcome) {
        return outcome instanceof ErrorResult ? ((ErrorResult) outcome).exception : null;
    }
}
