/*
 * Immutable pair of a size and an offset; the one-argument constructor uses offset 0.
 */
package unnamed;

public final class SizeBucket {
    public final int size;
    public final int offset;

    public SizeBucket(int size, int offset) {
        this.size = size;
        this.offset = offset;
    }

    public SizeBucket(int size) {
        this(size, 0);
    }
}
