package unnamed;

import java.io.ByteArrayOutputStream;

/** A byte stream whose buffer can be read without a copy; size() bytes of it are valid. */
public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream(int size) {
        super(size);
    }

    public byte[] buffer() {
        return buf;
    }
}
