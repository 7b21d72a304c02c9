package unnamed;

import java.util.AbstractList;

/** An array seen as a fixed-size list. */
public final class ArrayCollection extends AbstractList {
    public final Object[] values;

    public ArrayCollection(Object[] values) {
        this.values = values;
    }

    @Override
    public Object get(int index) {
        return values[index];
    }

    @Override
    public int size() {
        return values.length;
    }
}
