/*
 * Holds a key as a spec, a 32-byte header and a body of spec.blockCount 32-byte blocks. parse
 * accepts an existing instance, a DataInputStream, a byte array or any InputStream, turning the
 * last two into a DataInputStream and recursing. getEncoded writes the same layout back, while
 * equals and hashCode compare the spec by identity and both arrays by content.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class KeyBlob implements EncodedKey {
    public final KeySpec spec;
    public final byte[] header;
    public final byte[] body;

    public KeyBlob(KeySpec spec, byte[] header, byte[] body) {
        this.spec = spec;
        this.header = header;
        this.body = body;
    }

    public static KeyBlob parse(Object source) throws IOException {
        if (source instanceof KeyBlob) {
            return (KeyBlob) source;
        }
        if (source instanceof DataInputStream) {
            DataInputStream in = (DataInputStream) source;
            int typeId = in.readInt();
            KeySpec spec = (KeySpec) KeySpec.REGISTRY.get(typeId);
            // Fails with NullPointerException here, before more bytes are read, when no spec was
            // found for the id.
            spec.getClass();
            byte[] header = new byte[32];
            in.readFully(header);
            // Body length follows the spec, so blockCount 3 means 96 bytes; readFully throws
            // EOFException if the stream ends sooner.
            byte[] body = new byte[spec.blockCount * 32];
            in.readFully(body);
            return new KeyBlob(spec, header, body);
        } else if (source instanceof byte[]) {
            DataInputStream stream = null;
            KeyBlob result;
            try {
                stream = new DataInputStream(new ByteArrayInputStream((byte[]) source));
                result = parse(stream);
            } catch (Throwable th) {
                if (stream != null) {
                    stream.close();
                }
                throw th;
            }
            // The stream is closed here on success and in the catch above on failure.
            stream.close();
            return result;
        } else if (source instanceof InputStream) {
            return parse(DataStreams.toDataStream((InputStream) source));
        } else {
            // Other source types, null included, go to the argument-error helper with the source
            // in the message; null is returned only if that helper returns.
            ExceptionThrower.throwIllegalArgumentFormatted("cannot parse ", source);
            return null;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || KeyBlob.class != other.getClass()) {
            return false;
        }
        KeyBlob blob = (KeyBlob) other;
        return spec == blob.spec && Arrays.equals(header, blob.header) && Arrays.equals(body, blob.body);
    }

    @Override
    public final byte[] getEncoded() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int typeId = spec.typeId;
        // Three zero bytes plus the low byte of typeId form the big-endian int that parse reads,
        // so an id outside 0 to 255 does not read back as itself.
        out.write(0);
        out.write(0);
        out.write(0);
        out.write((byte) typeId);

        try {
            out.write(header);
        } catch (Exception ex) {
            ErrorLog.log(ex.getMessage(), ex);
            return null;
        }

        try {
            out.write(body);
        } catch (Exception ex) {
            ErrorLog.log(ex.getMessage(), ex);
            return null;
        }

        return out.toByteArray();
    }

    @Override
    public final int hashCode() {
        int hash = spec.hashCode();
        hash = hash * 31 + Arrays.hashCode(header);
        hash = hash * 31 + Arrays.hashCode(body);
        return hash;
    }
}
