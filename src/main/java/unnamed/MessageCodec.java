package unnamed;

import java.nio.ByteBuffer;

/** Turns a channel's values into bytes and back. */
public interface MessageCodec {
    ByteBuffer encode(Object value);

    Object decode(ByteBuffer message);
}
