/*
 * Abstract base that fixes an owner object and int flags at construction.
 */
package unnamed;

public abstract class RecordBase {
    public final Object owner;
    public final int flags;

    protected RecordBase(Object owner, int flags) {
        this.owner = owner;
        this.flags = flags;
    }
}
