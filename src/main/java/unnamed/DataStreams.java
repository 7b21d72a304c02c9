/*
 * Wraps an input stream as a DataInputStream, returning it unchanged when it already is one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

public final class DataStreams {
    private DataStreams() {
    }

    public static DataInputStream toDataStream(InputStream in) {
        return in instanceof DataInputStream ? (DataInputStream) in : new DataInputStream(in);
    }
}
