package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexRangeIterator implements Iterator<Integer> {
    public final int last;
    public final int step;
    public boolean hasNext;
    public int next;

    public IndexRangeIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.next = first;
        this.hasNext = step > 0 ? first <= last : first >= last;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        return nextInt();
    }

    public int nextInt() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next;
        // long arithmetic, so a range ending at Integer.MAX_VALUE stops there
        long following = (long) value + step;
        hasNext = step > 0 ? following <= last : following >= last;
        next = (int) following;
        return value;
    }
}
