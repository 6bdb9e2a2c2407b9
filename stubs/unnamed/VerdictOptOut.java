/*
 * Stand-in for the Play Integrity verdict opt-out setting (outside code, not served here).
 */
package unnamed;

public final class VerdictOptOut {
    public static final VerdictOptOut DEFAULT = new VerdictOptOut();
}
