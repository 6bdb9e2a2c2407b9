package unnamed;

/** Names the queue that a channel's handler runs on. */
public final class TaskQueue {
    public final int kind;

    public TaskQueue(int kind) {
        this.kind = kind;
    }
}
