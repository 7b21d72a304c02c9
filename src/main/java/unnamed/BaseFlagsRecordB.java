/*
 * Abstract RecordBase implementing FlagsRecordBApi, always constructed with null and 0;
 * DEFAULT_FLAGS is zero.
 */
package unnamed;

public abstract class BaseFlagsRecordB extends RecordBase implements FlagsRecordBApi {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected BaseFlagsRecordB() {
        super(null, 0);
    }
}
