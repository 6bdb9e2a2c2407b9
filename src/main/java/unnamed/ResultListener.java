package unnamed;

/** Takes the result of a task that succeeded (PluginMethodHandler names the method onFailure). */
public interface ResultListener {
    void onFailure(Object result);
}
