package unnamed;

public final class ProtoSettingsMessage extends ProtoBase {
    private static final ProtoSettingsMessage DEFAULT_INSTANCE = new ProtoSettingsMessage();
    private int bitField0;
    private ProtoOptions optionsField;
    private ProtoList2 listField;
    private ProtoNested mapField;
    private ProtoMap stringField;
    private ProtoEnum nestedField;
    private ProtoBytes enumField;
    private ProtoUnknown bytesField;
    private byte memoizedIsInitialized = (byte) 2;

    static {
        ProtoBase.registerDefaultInstance(ProtoSettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.ProtoBase
    public final Object dynamicMethod(int methodToInvoke, ProtoBase message) {
        int index = methodToInvoke - 1;
        if (index != 0) {
            if (index == 2) {
                Object[] objects = {"", "", "", "", "", "", "", ""};
                ProtoSettingsMessage defaultInstance = ProtoSettingsMessage.DEFAULT_INSTANCE;
                return new ProtoInfo(defaultInstance, "", objects);
            }
            if (index == 3) {
                return new ProtoSettingsMessage();
            }
            if (index == 4) {
                return new ProtoBuilder(ProtoSettingsMessage.DEFAULT_INSTANCE);
            }
            if (index != 5) {
                this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                return null;
            }
            return ProtoSettingsMessage.DEFAULT_INSTANCE;
        }
        return this.memoizedIsInitialized;
    }
}
