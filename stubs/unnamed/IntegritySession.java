/*
 * Stand-in for a prepared Play Integrity session (outside code, not served here).
 */
package unnamed;

public final class IntegritySession {
    public final TokenProvider tokenProvider;

    public IntegritySession(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }
}
