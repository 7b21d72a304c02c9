/*
 * Converts objects to byte buffers and back through encode and decode.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface Codec {
    ByteBuffer encode(Object obj);

    Object decode(ByteBuffer buffer);
}
