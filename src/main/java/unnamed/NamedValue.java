package unnamed;

/** A map entry as a key and its value. */
public final class NamedValue<A, B> extends ValuePair<A, B> {
    public NamedValue(A first, B second) {
        super(first, second);
    }
}
