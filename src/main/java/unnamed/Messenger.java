package unnamed;

import java.nio.ByteBuffer;

/** Sends binary messages to the Dart side and registers the handlers of messages from it. */
public interface Messenger {
    void send(String channel, ByteBuffer message, ReplySink reply);

    void setHandler(String channel, Settings handler);

    void setHandler(String channel, Settings handler, TaskQueue queue);
}
