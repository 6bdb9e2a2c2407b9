/*
 * Stand-in for Play services Tasks' listener executor (outside code, not served here).
 */
package unnamed;

import java.util.concurrent.Executor;

public interface CallbackExecutor extends Executor {
}
