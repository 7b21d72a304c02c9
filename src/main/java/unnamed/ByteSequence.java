/*
 * A memberless class exposing one shared EMPTY instance created at class load.
 */
package unnamed;

public final class ByteSequence {
    public static final ByteSequence EMPTY = new ByteSequence();
}
