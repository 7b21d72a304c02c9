/*
 * Wraps a TaggedValue delegate without adding any fields of its own.
 */
package unnamed;

public final class StreamTaggedValue extends DelegatingTaggedValue {
    public StreamTaggedValue(TaggedValue delegate) {
        super(delegate);
    }
}
