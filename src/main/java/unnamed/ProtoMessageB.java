/*
 * Message type with eleven fields: an int of flags, two counts, seven floats and a nested message.
 * A shared default instance is registered when the class loads. dynamicMethod returns, by method
 * number, an init marker, schema info, a new instance, a builder or the default instance.
 */
package unnamed;

public final class ProtoMessageB extends ProtoBase {
    private static final ProtoMessageB defaultInstance = new ProtoMessageB();

    private int flagsB;
    private int countA;
    private float valueC;
    private float valueD;
    private int countB;
    private float valueE;
    private float valueF;
    private float valueG;
    private float valueH;
    private float valueI;
    private NestedMessage nestedMessage;

    static {
        ProtoBase.registerDefaultInstance(ProtoMessageB.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoBase arg) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The schema entries include two enum verifiers placed among the field entries;
                // their positions must stay aligned with the field order.
                return new ProtoInfo(defaultInstance, "", new Object[]{"", "", "", "", "", EnumVerifiers.FIRST, "", EnumVerifiers.SECOND, "", "", "", "", ""});
            case 3:
                return new ProtoMessageB();
            case 4:
                return new ProtoBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
