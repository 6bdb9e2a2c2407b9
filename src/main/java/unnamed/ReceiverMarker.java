package unnamed;

/** The receiver of a reference that is bound to none. */
public final class ReceiverMarker {
    public static final ReceiverMarker NONE = new ReceiverMarker();
}
