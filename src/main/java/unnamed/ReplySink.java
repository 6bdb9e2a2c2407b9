package unnamed;

import java.nio.ByteBuffer;

/** Takes the encoded reply to a message; null means the other side had no answer. */
public interface ReplySink {
    void reply(ByteBuffer reply);
}
