package unnamed;

import com.ralreria.ralreria_iptv.MainActivity;

/** Kind 0 polls the viewport again; kind 1 answers the waiting awaitViewport call with true, once. */
public final class ViewportTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ViewportTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            activity.awaitViewport();
            return;
        }
        MethodResult result = (MethodResult) activity.pendingResult;
        activity.pendingResult = null;
        if (result != null) result.success(true);
    }
}
