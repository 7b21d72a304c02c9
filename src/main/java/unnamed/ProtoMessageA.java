/*
 * Message type with two floats and an int of flags. A shared default instance is registered when
 * the class loads. dynamicMethod returns, by method number, an init marker of 1, schema info, a
 * new instance, a builder or the default instance.
 */
package unnamed;

public final class ProtoMessageA extends ProtoBase {
    private static final ProtoMessageA defaultInstance = new ProtoMessageA();

    private float valueA;
    private float valueB;
    private int flagsA;

    static {
        ProtoBase.registerDefaultInstance(ProtoMessageA.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, ProtoBase arg) {
        // Shifting by one maps method 1 to case 0; method 2 and unknown numbers return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new ProtoInfo(defaultInstance, "", new Object[]{"", "", ""});
            case 3:
                return new ProtoMessageA();
            case 4:
                return new ProtoBuilder(defaultInstance);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
