package unnamed;

/** The numbers from first to last, both included, counted by step. */
public final class IntStepRange implements Iterable<Integer> {
    public final int first;
    public final int last;
    public final int step;

    public IntStepRange(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public IndexRangeIterator iterator() {
        return new IndexRangeIterator(first, last, step);
    }
}
