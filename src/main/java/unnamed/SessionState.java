/*
 * Message type holding an entry set, flags and a timestamp, with its default instance registered
 * when the class loads. dynamicMethod serves a new instance, builder, default, constant 1 or
 * three-entry field info by code, and null for other codes.
 */
package unnamed;

public final class SessionState extends ProtoBase {
    private static final SessionState DEFAULT_INSTANCE;

    static {
        SessionState state = new SessionState();
        DEFAULT_INSTANCE = state;
        ProtoBase.registerDefaultInstance(SessionState.class, state);
    }

    private EmptyFieldSet entries = FieldSetDefaults.EMPTY;
    private int flags;
    private long timestamp;

    @Override
    public final Object dynamicMethod(int which, ProtoBase arg) {
        switch (which) {
            case 4:
                return new SessionState();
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
