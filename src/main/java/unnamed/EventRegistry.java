package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands each lifecycle event to its observers, in the order they were added. */
public final class EventRegistry {
    public final List<Consumer<LifecycleEventKind>> observers = new CopyOnWriteArrayList<>();

    public void dispatch(LifecycleEventKind event) {
        for (Consumer<LifecycleEventKind> observer : observers) observer.accept(event);
    }
}
