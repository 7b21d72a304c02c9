/*
 * Abstract RecordBase implementing FlagsRecordApi, always constructed with null and 0;
 * DEFAULT_FLAGS is zero.
 */
package unnamed;

public abstract class BaseFlagsRecord extends RecordBase implements FlagsRecordApi {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
    }

    protected BaseFlagsRecord() {
        super(null, 0);
    }
}
