package unnamed;

/** A range of text, from start to end, that is spelled out or read in a locale. */
public class TextSpan {
    public enum Kind { SPELL_OUT, LOCALE }

    public final Kind kind;
    public final int start;
    public final int end;

    public TextSpan(Kind kind, int start, int end) {
        this.kind = kind;
        this.start = start;
        this.end = end;
    }
}
