package unnamed;

public final class RangeUtil {
    /** The numbers from [from] up to, not including, [until]. */
    public static IntStepRange range(int from, int until) {
        return new IntStepRange(from, until - 1, 1);
    }

    /** [value] limited to minimum..maximum. */
    public static int coerceIn(int value, int minimum, int maximum) {
        if (minimum > maximum) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum "
                    + maximum + " is less than minimum " + minimum + ".");
        }
        return value < minimum ? minimum : Math.min(value, maximum);
    }
}
