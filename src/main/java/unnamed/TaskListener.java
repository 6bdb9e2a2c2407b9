package unnamed;

/** Hands a finished task's result to its callback; kind 1 is a prepare, kind 2 a token request. */
public final class TaskListener {
    public final int kind;
    public final Callback callback;

    public TaskListener(int kind, Callback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    public void complete(Object result) {
        callback.onResult(new ResultBox(result));
    }
}
