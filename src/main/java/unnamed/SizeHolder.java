package unnamed;

/** One side of an image's size, filled in by a HeaderListener. */
public final class SizeHolder {
    public Integer value;
}
