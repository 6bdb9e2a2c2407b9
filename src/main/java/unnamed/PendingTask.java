/*
 * Completes once, with a value or an exception, and runs listeners added before or after that
 * point. Each listener is wrapped in an action that checks the outcome and hands the success or
 * failure callback to the listener's own executor. Actions added while pending wait in a list
 * until finish sets done and runs them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * A task that ends once, with a result or an exception, and hands it to each listener through the
 * listener's executor; for a DeferredRunner it holds the runnable to run.
 */
public final class PendingTask {
    public Runnable runnable;
    private boolean done;
    private Object result;
    private Exception failure;
    /**
     * Actions added before completion; finish runs them in the order added, then clears the list.
     */
    private final List<Runnable> waiting = new ArrayList<>();

    public PendingTask() {
    }

    public PendingTask(Runnable runnable) {
        this.runnable = runnable;
    }

    public void setResult(Object value) {
        finish(value, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    public PendingTask addSuccessListener(Executor executor, ResultListener listener) {
        whenDone(() -> {
            if (failure == null) executor.execute(() -> listener.onSuccess(result));
        });
        return this;
    }

    public PendingTask addFailureListener(Executor executor, FailureListener listener) {
        whenDone(() -> {
            if (failure != null) executor.execute(() -> listener.onFailure(failure));
        });
        return this;
    }

    /**
     * The done check and the add share one lock, so an action is either queued before finish sets
     * done or run here at once, and it cannot fall between the two.
     */
    private void whenDone(Runnable action) {
        synchronized (waiting) {
            if (!done) {
                waiting.add(action);
                return;
            }
        }
        action.run();
    }

    private void finish(Object value, Exception exception) {
        synchronized (waiting) {
            // A second setResult or setException throws, so every listener sees the same single
            // outcome.
            if (done) throw new IllegalStateException("Task is already complete");
            done = true;
            result = value;
            // A null exception counts as success, so setException(null) gives success listeners a
            // null result.
            failure = exception;
        }
        for (Runnable action : waiting) action.run();
        waiting.clear();
    }
}
