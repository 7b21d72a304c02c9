/*
 * Message type with two bound fields and an int, and a default instance registered at class load.
 * Its dynamicMethod maps codes 4, 5, 6, 1 and 3 to a new instance, a builder, the default, the
 * constant 1 and a three-entry field info, returning null otherwise.
 */
package unnamed;

public final class ProtoRange extends ProtoBase {
    private static final ProtoRange DEFAULT_INSTANCE;

    static {
        ProtoRange range = new ProtoRange();
        DEFAULT_INSTANCE = range;
        ProtoBase.registerDefaultInstance(ProtoRange.class, range);
    }

    private RangeBound start;
    private int bits;
    private RangeBound end;

    @Override
    public final Object dynamicMethod(int which, ProtoBase arg) {
        switch (which) {
            case 4:
                return new ProtoRange();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 1:
                return (byte) 1;
            case 3:
                Object[] fields = {"", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", fields);
            default:
                return null;
        }
    }
}
