package unnamed;

public final class ProtoMessage extends MessageBase {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private Object cachedValue;
    private int valueCase = 0;

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        MessageBase.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    @Override // unnamed.MessageBase
    public final Object dynamicMethod(int i, MessageBase messageBase) {
        Object obj;
        switch (i - 1) {
            case 0:
                obj = (byte) 1;
                break;
            case 1:
            default:
                obj = null;
                break;
            case 2:
                Object[] objArr = {"", ""};
                obj = new SchemaInfo(DEFAULT_INSTANCE, "", objArr);
                break;
            case 3:
                obj = new ProtoMessage();
                break;
            case 4:
                obj = new ProtoValue(DEFAULT_INSTANCE);
                break;
            case 5:
                obj = DEFAULT_INSTANCE;
                break;
        }
        return obj;
    }
}
