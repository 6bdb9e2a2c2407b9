/*
 * Stand-in for the Flutter engine's binary messenger (host code, not rebuilt): an in-process
 * router. Android's send goes to the handler that the Dart side (a test or try) set with
 * setDartHandler; sendFromDart delivers a Dart message to the handler that Android registered.
 * A channel without a handler answers null.
 */
package io.flutter.embedding.engine;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import unnamed.Messenger;
import unnamed.ReplySink;
import unnamed.Settings;
import unnamed.TaskQueue;

public final class DartMessenger implements Messenger {
    public final Map<String, Settings> handlers = new HashMap<>();
    public final Map<String, TaskQueue> queues = new HashMap<>();
    private final Map<String, BiConsumer<ByteBuffer, ReplySink>> dartHandlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, ReplySink reply) {
        ReplySink sink = reply != null ? reply : answer -> { };
        BiConsumer<ByteBuffer, ReplySink> handler = dartHandlers.get(channel);
        if (handler == null) sink.reply(null); else handler.accept(message, sink);
    }

    @Override
    public void setHandler(String channel, Settings handler) {
        setHandler(channel, handler, null);
    }

    @Override
    public void setHandler(String channel, Settings handler, TaskQueue queue) {
        if (handler == null) handlers.remove(channel); else handlers.put(channel, handler);
        if (handler == null || queue == null) queues.remove(channel); else queues.put(channel, queue);
    }

    public void setDartHandler(String channel, BiConsumer<ByteBuffer, ReplySink> handler) {
        dartHandlers.put(channel, handler);
    }

    public void sendFromDart(String channel, ByteBuffer message, ReplySink reply) {
        Settings handler = handlers.get(channel);
        if (handler == null) reply.reply(null); else handler.handle(message, reply);
    }
}
