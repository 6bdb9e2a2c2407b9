/*
 * Checks the bytes from start, inclusive, to end, exclusive, by decoding them with a UTF-8 decoder
 * set to report malformed or unmappable input.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;

/** Tells whether a range of bytes is well-formed UTF-8. */
public final class Utf8Checker {
    public static final Utf8Checker processor = new Utf8Checker();

    public boolean isValidUtf8(byte[] bytes, int start, int end) {
        try {
            // A fresh decoder is made on each call because CharsetDecoder keeps state between
            // uses.
            TextEncoding.UTF_8.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes, start, end - start));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
