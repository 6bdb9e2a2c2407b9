/*
 * Stand-in for the Play Integrity token request (outside code, not served here).
 */
package unnamed;

public final class VerdictRequest {
    public final String requestHash;
    public final VerdictOptOut optOut;

    public VerdictRequest(String requestHash, VerdictOptOut optOut) {
        this.requestHash = requestHash;
        this.optOut = optOut;
    }
}
