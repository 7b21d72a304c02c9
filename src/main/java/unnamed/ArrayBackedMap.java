package unnamed;

/** A small fixed map over an array of keys and values, side by side. */
public final class ArrayBackedMap {
    public final int size;
    public final Object[] keysAndValues;

    public ArrayBackedMap(int size, Object[] keysAndValues) {
        this.size = size;
        this.keysAndValues = keysAndValues;
    }

    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    public Object get(Object key) {
        int index = indexOf(key);
        return index >= 0 ? keysAndValues[index + 1] : null;
    }

    private int indexOf(Object key) {
        for (int i = 0; i < size; i++) {
            if (keysAndValues[2 * i].equals(key)) {
                return 2 * i;
            }
        }
        return -1;
    }
}
