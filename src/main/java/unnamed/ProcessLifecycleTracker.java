package unnamed;

/** Counts the app's started and resumed activities and remembers which events it sent. */
public final class ProcessLifecycleTracker {
    public final EventRegistry registry = new EventRegistry();
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent;
    public boolean stopSent;
}
