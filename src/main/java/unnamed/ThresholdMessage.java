/*
 * A message type whose instances start with threshold 50.0 and mode 1. The default instance
 * registered at class load carries those same starting values.
 */
package unnamed;

public final class ThresholdMessage extends ProtoBase {
    private static final ThresholdMessage DEFAULT_INSTANCE;
    private int bitField;
    private float threshold = 50.0f;
    private int mode = 1;

    static {
        ThresholdMessage defaultInstance = new ThresholdMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoBase.registerDefaultInstance(ThresholdMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoBase arg) {
        // For an argument of 1 the result is the byte 1; 3 gives a ProtoInfo with a three-entry
        // array, 4 a new instance, 5 a builder on the default and 6 the shared default. Any other
        // argument, including 2, returns null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new ThresholdMessage();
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
