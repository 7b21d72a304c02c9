/*
 * Wraps an existing TaggedValue and copies its mode, tag class, tag number and content into the
 * superclass. Writing, finish checks, remaining counts and wrapping are forwarded to the delegate.
 * Readers and streams are also made by the delegate, then wrapped in ReaderTaggedValue or
 * StreamTaggedValue. The constructor accepts only a delegate whose tag class is 64. Any other
 * delegate makes it throw before the object exists.
 */
package unnamed;

import java.io.IOException;

public abstract class DelegatingTaggedValue extends TaggedValue {
    public final TaggedValue delegate;

    public DelegatingTaggedValue(TaggedValue delegate) {
        super(delegate.mode, checkedTagClass(delegate), delegate.tagNumber, delegate.content);
        this.delegate = delegate;
    }

    // only values of tag class 64 can be wrapped
    private static int checkedTagClass(TaggedValue delegate) {
        int tagClass = delegate.tagClass;
        if (64 != tagClass) {
            ExceptionThrower.throwIllegalArgumentEmpty();
            throw null;
        }
        return tagClass;
    }

    @Override
    public final void writeTo(ValueOutput output, boolean flag) throws IOException {
        this.delegate.writeTo(output, flag);
    }

    @Override
    public final boolean isFinished() {
        return this.delegate.isFinished();
    }

    @Override
    public final int remaining(boolean flag) {
        return this.delegate.remaining(flag);
    }

    /**
     * Not final, so subclasses may replace how the delegate's reader is wrapped; the delegate's
     * result must be a TaggedValue or the cast fails.
     */
    @Override
    public BaseValue createReader() {
        return new ReaderTaggedValue((TaggedValue) this.delegate.createReader(), 1);
    }

    @Override
    public BaseValue createStream() {
        return new StreamTaggedValue((TaggedValue) this.delegate.createStream());
    }

    @Override
    public final WrappedValue wrap(BaseValue value) {
        return this.delegate.wrap(value);
    }
}
