package unnamed;

/** Holds the one int of a type tag. */
public final class IntArgSupplier {
    public final int value;

    public IntArgSupplier(int value) {
        this.value = value;
    }
}
