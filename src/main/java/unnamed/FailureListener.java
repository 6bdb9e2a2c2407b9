package unnamed;

/** Takes the exception of a task that failed (PluginMethodHandler names the method onSuccess). */
public interface FailureListener {
    void onSuccess(Exception failure);
}
