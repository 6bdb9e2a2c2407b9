/*
 * Stand-in for the Play Integrity request defaults (outside code, not served here).
 */
package unnamed;

public final class RequestDefaults {
    public static final int flags = 0;
}
