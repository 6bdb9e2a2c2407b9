/*
 * Delivers a method call's error result, empty result or success result in one of three ways,
 * chosen by a. Mode 0 posts each result to the main thread. Mode 1 encodes the result with the
 * plugin's ReplyEncoder and sends it to a ReplySink. Any other mode logs errors and stores
 * restoration bytes.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class xg {
    public final int a;
    public final Object c;
    public final Object b;

    /**
     * This constructor builds mode 0: c is a Handler on the main looper, and b is the wrapped xg
     * that finally receives each result.
     */
    public xg(xg nativeChannel) {
        this.a = 0;
        this.c = new Handler(Looper.getMainLooper());
        this.b = nativeChannel;
    }

    public xg(int i, Object obj, Object obj2) {
        this.a = i;
        this.c = obj;
        this.b = obj2;
    }

    private void c() {
    }

    public final void a(String str, String str2, Object obj) {
        switch (this.a) {
            case 0:
                ((Handler) this.c).post(new PostedError(this, str, str2, obj));
                return;
            case 1:
                PluginChannelHandler pluginChannelHandler = (PluginChannelHandler) ((Settings) this.c).value;
                ((ReplySink) this.b).reply(((ReplyEncoder) pluginChannelHandler.set).encodeError(str, str2, obj));
                return;
            default:
                Log.e("RestorationChannel", "Error " + str + " while sending restoration data to framework: " + str2);
                return;
        }
    }

    public final void b() {
        switch (this.a) {
            case 0:
                ((Handler) this.c).post(new SwitchRunnable(4, (xg) this.b));
                return;
            case 1:
                ((ReplySink) this.b).reply(null);
                return;
            default:
                return;
        }
    }

    public final void d(Object obj) {
        switch (this.a) {
            case 0:
                ((Handler) this.c).post(new DeferredCall(2, this, obj));
                return;
            case 1:
                PluginChannelHandler pluginChannelHandler = (PluginChannelHandler) ((Settings) this.c).value;
                ((ReplySink) this.b).reply(((ReplyEncoder) pluginChannelHandler.set).encodeSuccess(obj));
                return;
            default:
                ((RestorationStore) this.c).data = (byte[]) this.b;
                return;
        }
    }
}
