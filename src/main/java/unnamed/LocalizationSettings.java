package unnamed;

/** The localization channel's sender and the listener that answers it. */
public final class LocalizationSettings {
    public final Object sender;
    public LocaleListener localeListener;

    public LocalizationSettings(Object sender) {
        this.sender = sender;
    }
}
