package unnamed;

public final class PairMessage extends ProtoBase {
    private static final PairMessage DEFAULT_INSTANCE;

    static {
        PairMessage defaultInstance = new PairMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoBase.registerDefaultInstance(PairMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoBase arg) {
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                return new ProtoInfo(DEFAULT_INSTANCE, "\u0000\u0000", null);
            }
            case 3: {
                return new PairMessage();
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
