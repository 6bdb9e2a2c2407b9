/*
 * Stand-in for Play services Tasks' executors (outside code, not served here): DEFAULT runs each
 * listener on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class CallbackExecutors {
    public static final CallbackExecutor DEFAULT = task -> new Handler(Looper.getMainLooper()).post(task);
}
