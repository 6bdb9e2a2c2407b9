package unnamed;

/** The process lifecycle events that the tracker sends. */
public enum LifecycleEventKind {
    ON_PAUSE, ON_STOP
}
