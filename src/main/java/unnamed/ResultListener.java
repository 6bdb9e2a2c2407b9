package unnamed;

/** Takes the result of a task that succeeded. */
public interface ResultListener {
    void onSuccess(Object result);
}
