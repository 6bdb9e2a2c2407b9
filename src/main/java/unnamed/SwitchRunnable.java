/*
 * Runs one of several small jobs on target, and target's type depends on kind. Kind 0 drains an
 * OrderedExecutor's queue one task per pass, and kind 1 runs a DeferredRunner's pending list until
 * a blocker is set. The default kind sends lifecycle pause and stop events, and the remaining
 * kinds forward a single call to target.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SwitchRunnable implements Runnable {
    // selects which task run() performs
    public final int kind;
    public final Object target;

    private void reset() {
    }

    public SwitchRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                OrderedExecutor orderedExecutor = (OrderedExecutor) this.target;
                Executor executor = orderedExecutor.executor;
                ConcurrentLinkedQueue concurrentLinkedQueue = orderedExecutor.tasks;
                AtomicBoolean atomicBoolean = orderedExecutor.running;
                // The flag lets only one pass drain the queue at a time. A pass that loses the
                // race just returns, because the holder reschedules in its finally block if tasks
                // remain.
                if (atomicBoolean.compareAndSet(false, true)) {
                    try {
                        Runnable runnable = (Runnable) concurrentLinkedQueue.poll();
                        if (runnable != null) {
                            runnable.run();
                        }
                    } finally {
                        atomicBoolean.set(false);
                        if (!concurrentLinkedQueue.isEmpty()) {
                            // Each pass runs at most one task, so any remaining tasks run on later
                            // passes submitted to the executor.
                            executor.execute(new SwitchRunnable(0, orderedExecutor));
                        }
                    }
                }
                return;
            case 1:
                DeferredRunner runner = (DeferredRunner) this.target;
                ArrayList arrayList = runner.pending;
                // The head task is removed only after it has run, so a task that throws stays
                // queued. A task that sets blocker stops the loop after its own removal.
                while (!arrayList.isEmpty() && runner.blocker == null) {
                    ((PendingTask) arrayList.get(0)).runnable.run();
                    arrayList.remove(0);
                }
                return;
            case 2:
                ((EngineHolder) this.target).engine.flutterJni.prefetchDefaultFontManager();
                return;
            case 3:
                return;
            case 4:
                ((MethodResult) this.target).notImplemented();
                return;
            case 5:
                ((StateUpdater) this.target).update(false);
                return;
            case 6:
                ((Releasable) this.target).release();
                return;
            default:
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) this.target;
                EventRegistry registry = tracker.registry;
                // Pause is sent first when nothing is resumed. Stop follows only if nothing is
                // started and a pause has been recorded.
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.dispatch(LifecycleEventKind.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.dispatch(LifecycleEventKind.ON_STOP);
                    tracker.stopSent = true;
                    return;
                }
                return;
        }
    }
}
