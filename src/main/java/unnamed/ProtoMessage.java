/*
 * Message class whose single default instance is created and registered with ProtoBase when the
 * class loads. dynamicMethod returns that instance or uses it to build schema info and builders.
 */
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

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoBase message) {
        Object obj;
        // Requests are numbered from 1: 1 returns byte 1, 3 returns schema info, 4 a new empty
        // message, 5 a builder and 6 the default instance. 2 and any other number return null.
        switch (methodToInvoke - 1) {
            case 0:
                obj = (byte) 1;
                break;
            case 1:
            default:
                obj = null;
                break;
            case 2:
                Object[] objects = {"", ""};
                obj = new ProtoInfo(DEFAULT_INSTANCE, "", objects);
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
