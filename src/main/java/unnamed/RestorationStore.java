package unnamed;

/** Holds the restoration bytes last sent by the framework. */
public final class RestorationStore {
    public byte[] data;
}
