package unnamed;

import android.os.Handler;

/**
 * Kind 4 schedules the integrity requester's work on the Handler of the PluginChannelHandler in
 * target. A key holder keeps its material in keyMaterial.
 */
public final class Callbacks {
    public final int kind;
    public final Object target;
    public Object keyMaterial;

    public Callbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public Cancellable postDelayed(long delayMillis, Runnable task) {
        Handler handler = (Handler) ((PluginChannelHandler) target).components;
        handler.postDelayed(task, delayMillis);
        return () -> handler.removeCallbacks(task);
    }
}
