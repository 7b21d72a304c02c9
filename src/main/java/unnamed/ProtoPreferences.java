/*
 * Message type with a default instance registered at class load. dynamicMethod returns a new
 * instance, a builder, the default or field info by code, always reports 1 for code 1 and returns
 * null for any other code.
 */
package unnamed;

public final class ProtoPreferences extends ProtoBase {
    private static final ProtoPreferences DEFAULT_INSTANCE;

    static {
        ProtoPreferences prefs = new ProtoPreferences();
        DEFAULT_INSTANCE = prefs;
        ProtoBase.registerDefaultInstance(ProtoPreferences.class, prefs);
    }

    /**
     * New instances start with the empty color-space list and count 1; the other fields take Java
     * defaults.
     */
    private ColorSpaceList colorSpace = ColorSpaceDefaults.EMPTY;
    private int count = 1;
    private int bits;
    private boolean enabled;
    private boolean visible;
    private boolean active;
    private RegionType region;
    private float scale;

    @Override
    public final Object dynamicMethod(int which, ProtoBase arg) {
        switch (which) {
            case 4:
                return new ProtoPreferences();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            case 1:
                return (byte) 1;
            case 3:
                Object[] fields = {"", "", ProtoFieldNames.PREFERENCE_LIST_VALUES, "", "", "", ProtoFieldNames.PREFERENCE_VALUES, "", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", fields);
            default:
                return null;
        }
    }
}
