/*
 * Stand-in for the Play Integrity token provider (outside code, not served here).
 */
package unnamed;

public interface TokenProvider {
    PendingTask request(VerdictRequest request);
}
