/*
 * Defines six shared size constants in small, medium and large pairs. Each one is preceded by a
 * SizeBucket construction that is not stored: 128 with 0 for the small pair, 256 for the rest. The
 * constants themselves carry no fields and differ only by identity.
 */
package unnamed;

public final class StreamSizeSpec {
    public static final StreamSizeSpec SMALL_PRIMARY;
    public static final StreamSizeSpec SMALL_SECONDARY;
    public static final StreamSizeSpec MEDIUM_PRIMARY;
    public static final StreamSizeSpec MEDIUM_SECONDARY;
    public static final StreamSizeSpec LARGE_PRIMARY;
    public static final StreamSizeSpec LARGE_SECONDARY;

    static {
        new SizeBucket(128, 0);
        SMALL_PRIMARY = new StreamSizeSpec();
        new SizeBucket(128, 0);
        SMALL_SECONDARY = new StreamSizeSpec();
        new SizeBucket(256);
        MEDIUM_PRIMARY = new StreamSizeSpec();
        new SizeBucket(256);
        MEDIUM_SECONDARY = new StreamSizeSpec();
        new SizeBucket(256);
        LARGE_PRIMARY = new StreamSizeSpec();
        new SizeBucket(256);
        LARGE_SECONDARY = new StreamSizeSpec();
    }
}
