/*
 * Message type whose default instance is built and registered with ProtoBase when the class loads.
 * dynamicMethod answers by code with a new instance, a builder on the default, the default itself,
 * an initialization byte or field info.
 */
package unnamed;

public final class ProtoConfig extends ProtoBase {
    private static final ProtoConfig DEFAULT_INSTANCE;

    static {
        ProtoConfig config = new ProtoConfig();
        DEFAULT_INSTANCE = config;
        ProtoBase.registerDefaultInstance(ProtoConfig.class, config);
    }

    private HeaderInfo header;
    private PayloadInfo payload;
    private ProtoOptionsSet options;
    private int mode;
    private int version;
    private ExtraFields extra;
    private byte initialized = 2;

    @Override
    public final Object dynamicMethod(int which, ProtoBase arg) {
        switch (which) {
            case 4:
                return new ProtoConfig();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 1:
                return Byte.valueOf(initialized);
            case 3:
                Object[] fields = {"", "", "", "", ProtoFieldNames.CONFIG_VALUES, "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", fields);
            default:
                // Unlisted codes store 0 for a null argument and 1 otherwise, and code 1 then
                // returns that value; before any such call, code 1 returns 2.
                initialized = (byte) ((arg == null) ? 0 : 1);
                return null;
        }
    }
}
