package unnamed;

import java.util.ArrayList;

/** Tasks put off until they may run; a set blocker holds back the rest. */
public final class DeferredRunner {
    public final ArrayList<PendingTask> pending = new ArrayList<>();
    public Object blocker;
}
