package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset of stored text. */
public final class TextEncoding {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
}
