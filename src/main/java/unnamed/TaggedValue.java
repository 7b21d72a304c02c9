/*
 * Abstract BaseValue whose mode, tag class, tag number and content are fixed at construction,
 * leaving writing, the finished check, the remaining count and wrapping in a WrappedValue to
 * subclasses.
 */
package unnamed;

import java.io.IOException;

/** A value under a tag: its mode, tag class, tag number and content. */
public abstract class TaggedValue extends BaseValue {
    public final int mode;
    public final int tagClass;
    public final int tagNumber;
    public final Object content;

    public TaggedValue(int mode, int tagClass, int tagNumber, Object content) {
        this.mode = mode;
        this.tagClass = tagClass;
        this.tagNumber = tagNumber;
        this.content = content;
    }

    public abstract void writeTo(ValueOutput output, boolean flag) throws IOException;

    public abstract boolean isFinished();

    public abstract int remaining(boolean flag);

    public abstract WrappedValue wrap(BaseValue value);
}
