package unnamed;

import java.nio.ByteBuffer;

/** Encodes the answer to a method call. */
public interface ReplyEncoder {
    ByteBuffer encodeSuccess(Object result);

    ByteBuffer encodeError(String code, String message, Object details);
}
