package unnamed;

/** The number that toSpannable switches on for a span kind: 0 spell-out, 1 locale. */
public final class SpanKinds {
    public static int kindOf(TextSpan.Kind kind) {
        return kind.ordinal();
    }
}
