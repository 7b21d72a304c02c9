package unnamed;

public final class ProtoMessage extends ProtoBase {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private Object cachedValue;
    private int valueCase = 0;

    static {
        ProtoMessage defaultInstance = new ProtoMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoBase.registerDefaultInstance(ProtoMessage.class, defaultInstance);
    }

    @Override // unnamed.MessageBase
    public final Object dynamicMethod(int i, ProtoBase messageBase) {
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
                obj = new ProtoInfo(DEFAULT_INSTANCE, "", objArr);
                break;
            case 3:
                obj = new ProtoMessage();
                break;
            case 4:
                obj = new ProtoBuilder(DEFAULT_INSTANCE);
                break;
            case 5:
                obj = DEFAULT_INSTANCE;
                break;
        }
        return obj;
    }
}
