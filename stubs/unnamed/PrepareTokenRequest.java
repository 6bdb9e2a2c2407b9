/*
 * Stand-in for the Play Integrity prepare request (outside code, not served here).
 */
package unnamed;

public final class PrepareTokenRequest {
}
