/*
 * Delivers a method call's error result, empty result or success result in one of three ways,
 * chosen by kind. Mode 0 posts each result to the main thread. Mode 1 encodes the result with the
 * plugin's ReplyEncoder and sends it to a ReplySink. Any other mode logs errors and stores
 * restoration bytes.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class MethodResult {
    public final int kind;
    public final Object owner;
    public final Object target;

    /**
     * This constructor builds mode 0: owner is a Handler on the main looper, and target is the
     * wrapped MethodResult that finally receives each result.
     */
    public MethodResult(MethodResult result) {
        this.kind = 0;
        this.owner = new Handler(Looper.getMainLooper());
        this.target = result;
    }

    public MethodResult(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        switch (this.kind) {
            case 0:
                ((Handler) this.owner).post(new PostedError(this, errorCode, errorMessage, errorDetails));
                return;
            case 1:
                PluginChannelHandler pluginChannelHandler = (PluginChannelHandler) ((Settings) this.owner).value;
                ((ReplySink) this.target).reply(((ReplyEncoder) pluginChannelHandler.set).encodeError(errorCode, errorMessage, errorDetails));
                return;
            default:
                Log.e("RestorationChannel", "Error " + errorCode + " while sending restoration data to framework: " + errorMessage);
                return;
        }
    }

    public final void notImplemented() {
        switch (this.kind) {
            case 0:
                ((Handler) this.owner).post(new SwitchRunnable(4, (MethodResult) this.target));
                return;
            case 1:
                ((ReplySink) this.target).reply(null);
                return;
            default:
                return;
        }
    }

    public final void success(Object result) {
        switch (this.kind) {
            case 0:
                ((Handler) this.owner).post(new DeferredCall(2, this, result));
                return;
            case 1:
                PluginChannelHandler pluginChannelHandler = (PluginChannelHandler) ((Settings) this.owner).value;
                ((ReplySink) this.target).reply(((ReplyEncoder) pluginChannelHandler.set).encodeSuccess(result));
                return;
            default:
                ((RestorationStore) this.owner).data = (byte[]) this.target;
                return;
        }
    }
}
