package unnamed;

/** Holds the current state of a job. */
public class StateHolder {
    public volatile Object state;

    public Object getState() {
        return state;
    }
}
