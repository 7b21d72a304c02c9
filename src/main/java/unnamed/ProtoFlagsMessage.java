/*
 * Message type on ProtoBase with no declared fields. dynamicMethod answers the base class's
 * numbered requests, and the static block registers the shared default instance when the class
 * loads.
 */
package unnamed;

public final class ProtoFlagsMessage extends ProtoBase {
    private static final ProtoFlagsMessage DEFAULT_INSTANCE = new ProtoFlagsMessage();
    private EmptyFieldSet unknownFields;

    static {
        ProtoBase.registerDefaultInstance(ProtoFlagsMessage.class, DEFAULT_INSTANCE);
    }

    public ProtoFlagsMessage() {
        this.unknownFields = FieldSetDefaults.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoBase message) {
        // Requests are numbered from 1. For example, 4 gives index 3 and a new empty message, and
        // 1 gives index 0 and the constant byte 1 with no check.
        int index = methodToInvoke - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index == 2) {
            Object[] objects = {"", ProtoEnumType.class};
            return new ProtoInfo(DEFAULT_INSTANCE, "", objects);
        }
        if (index == 3) {
            return new ProtoFlagsMessage();
        }
        if (index == 4) {
            return new ProtoBuilder(DEFAULT_INSTANCE);
        }
        if (index != 5) {
            return null;
        }
        return DEFAULT_INSTANCE;
    }
}
