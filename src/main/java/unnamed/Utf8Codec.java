/*
 * Converts strings to UTF-8 byte buffers and back with the standard charset; decoding reads the
 * buffer from its position to its limit.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class Utf8Codec {
    private Utf8Codec() {
    }

    public static ByteBuffer toBuffer(String text) {
        return StandardCharsets.UTF_8.encode(text);
    }

    public static String fromBuffer(ByteBuffer buffer) {
        return StandardCharsets.UTF_8.decode(buffer).toString();
    }
}
