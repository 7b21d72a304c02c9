/*
 * Message on ProtoBase with a bit field and seven object fields; dynamicMethod answers the base
 * class's numbered requests. Unlike ProtoFlagsMessage, it keeps its initialization state in
 * memoizedIsInitialized. Request 1 reads that state, and unlisted requests write it.
 */
package unnamed;

public final class ProtoSettingsMessage extends ProtoBase {
    private static final ProtoSettingsMessage DEFAULT_INSTANCE = new ProtoSettingsMessage();
    private int bitField0;
    private ProtoOptions optionsField;
    private ProtoList2 listField;
    private ProtoNested nestedField;
    private ProtoMap mapField;
    private ProtoEnum enumField;
    private ProtoBytes bytesField;
    private ProtoUnknown unknownField;
    /**
     * 2 means not yet set, and dynamicMethod replaces it with 0 or 1.
     */
    private byte memoizedIsInitialized = (byte) 2;

    static {
        ProtoBase.registerDefaultInstance(ProtoSettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoBase message) {
        int index = methodToInvoke - 1;
        if (index != 0) {
            if (index == 2) {
                Object[] objects = {"", "", "", "", "", "", "", ""};
                return new ProtoInfo(ProtoSettingsMessage.DEFAULT_INSTANCE, "", objects);
            }
            if (index == 3) {
                return new ProtoSettingsMessage();
            }
            if (index == 4) {
                return new ProtoBuilder(ProtoSettingsMessage.DEFAULT_INSTANCE);
            }
            if (index != 5) {
                // Any request other than 1, 3, 4, 5 and 6 stores 0 when message is null and 1
                // otherwise. For example, request 2 with a non-null message sets it to 1 and
                // returns null.
                this.memoizedIsInitialized = message == null ? (byte) 0 : (byte) 1;
                return null;
            }
            return ProtoSettingsMessage.DEFAULT_INSTANCE;
        }
        return this.memoizedIsInitialized;
    }
}
