/*
 * A message type with a registered default instance and a dispatch method that maps operation
 * numbers to fixed answers. The default instance is built and registered once, when the class
 * initializes.
 */
package unnamed;

public final class ScalarMessage extends ProtoBase {
    private static final ScalarMessage DEFAULT_INSTANCE;
    private int bitField = 0;
    private Object value;
    private int count;
    private float ratio;

    static {
        ScalarMessage defaultInstance = new ScalarMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoBase.registerDefaultInstance(ScalarMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodNumber, ProtoBase args) {
        // After subtracting one: 0 returns the byte 1; 2 returns a ProtoInfo built from the
        // default instance and a four-entry array; 3 a fresh instance; 4 a builder on the default;
        // 5 the default itself. Both 1 and any other number return null, so dynamicMethod(6, x)
        // gives the shared default.
        switch (methodNumber - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ScalarMessage();
            }
            case 4: {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default:
                return null;
        }
    }
}
