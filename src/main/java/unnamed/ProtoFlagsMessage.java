package unnamed;

public final class ProtoFlagsMessage extends ProtoBase {
    private static final ProtoFlagsMessage DEFAULT_INSTANCE = new ProtoFlagsMessage();
    private EmptyFieldSet unknownFields;

    static {
        ProtoBase.registerDefaultInstance(ProtoFlagsMessage.class, DEFAULT_INSTANCE);
    }

    public ProtoFlagsMessage() {
        EmptyFieldSet emptyFieldSet = FieldSetDefaults.EMPTY;
        this.unknownFields = emptyFieldSet;
    }

    @Override // unnamed.ProtoBase
    public final Object dynamicMethod(int methodToInvoke, ProtoBase message) {
        int index = methodToInvoke - 1;
        if (index == 0) {
            return (byte) 1;
        }
        if (index == 2) {
            Object[] objects = {"", ProtoEnumType.class};
            ProtoFlagsMessage protoFlagsMessage = DEFAULT_INSTANCE;
            ProtoInfo protoInfo = new ProtoInfo(protoFlagsMessage, "", objects);
            return protoInfo;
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
