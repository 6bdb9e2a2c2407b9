package unnamed;

/** A range of text read in the locale of a language tag. */
public final class LocaleTextSpan extends TextSpan {
    public final String locale;

    public LocaleTextSpan(int start, int end, String locale) {
        super(Kind.LOCALE, start, end);
        this.locale = locale;
    }
}
