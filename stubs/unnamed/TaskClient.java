/*
 * Stand-in for the Play Integrity manager wrapper (outside code, not served here).
 */
package unnamed;

public final class TaskClient {
    public final ClientImpl manager;

    public TaskClient(ClientImpl manager) {
        this.manager = manager;
    }
}
