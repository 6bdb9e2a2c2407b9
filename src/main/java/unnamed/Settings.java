package unnamed;

import android.util.Log;

import java.nio.ByteBuffer;

/**
 * A method call, with the method name in key and the arguments in value; or, chosen by kind, one
 * end of the channel held in value. As a message handler, kind 2 passes incoming method calls to
 * a CallHandler and kind 13 incoming messages to a Callback. As a reply sink, kind 1 decodes the
 * answer to sendMessage into a MethodResult and kind 0 the reply to sendSerializable for a
 * ReplyHandler.
 */
public final class Settings implements ReplySink {
    public final int kind;
    public final Object key;
    public final Object value;
    public final Object target;

    public Settings(String method, Object arguments, int kind, boolean unused) {
        this.kind = kind;
        this.key = method;
        this.value = arguments;
        this.target = null;
    }

    public Settings(int kind, PluginChannelHandler channel, Object target) {
        this.kind = kind;
        this.key = null;
        this.value = channel;
        this.target = target;
    }

    /** Handles a message from the Dart side; a handler that throws answers an error. */
    public void handle(ByteBuffer message, ReplySink reply) {
        PluginChannelHandler channel = (PluginChannelHandler) value;
        Object decoded = ((MessageCodec) channel.set).decode(message);
        if (kind == 13) {
            ((Callback) target).onResult(new ResultBox(decoded));
            reply.reply(null);
            return;
        }
        try {
            ((CallHandler) target).onMethodCall((Settings) decoded, new MethodResult(1, this, reply));
        } catch (RuntimeException e) {
            Log.e("MethodChannel#" + channel.where, "Failed to handle method call", e);
            reply.reply(((ReplyEncoder) channel.set).encodeError("error", e.getMessage(), null));
        }
    }

    @Override
    public void reply(ByteBuffer reply) {
        PluginChannelHandler channel = (PluginChannelHandler) value;
        if (kind == 0) {
            ((ReplyHandler) target).onMessage(((MessageCodec) channel.set).decode(reply));
        } else if (reply == null) {
            ((MethodResult) target).notImplemented();
        } else {
            ((DefaultMethodCodec) channel.set).decodeEnvelope(reply, (MethodResult) target);
        }
    }
}
