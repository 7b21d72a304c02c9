/*
 * Wraps a TaggedValue delegate and keeps an extra final int kind.
 */
package unnamed;

public final class ReaderTaggedValue extends DelegatingTaggedValue {
    public final int kind;

    public ReaderTaggedValue(TaggedValue delegate, int kind) {
        super(delegate);
        this.kind = kind;
    }
}
