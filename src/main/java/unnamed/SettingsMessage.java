/*
 * A message type with string, byte-sequence, Section and bit-field members, all starting empty or
 * null. One default instance is created and registered when the class initializes. dynamicMethod
 * hands out that instance, fresh instances, builders and a ProtoInfo by operation number.
 */
package unnamed;

public final class SettingsMessage extends ProtoBase {
    private static final SettingsMessage DEFAULT_INSTANCE;
    private Section header;
    private Section trailer;
    private String title = "";
    private ByteSequence titleBytes = ByteSequence.EMPTY;
    private String author = "";
    /**
     * Field initializers run from top to bottom, so authorBytes takes the value of titleBytes and
     * subjectBytes takes the value of authorBytes. All three start as the same ByteSequence.EMPTY
     * object.
     */
    private ByteSequence authorBytes = titleBytes;
    private String subject = "";
    private ByteSequence subjectBytes = authorBytes;
    private String keywords = "";
    private String creator = "";
    private int bitField;
    private Section body;
    private Section footer;

    static {
        SettingsMessage defaultInstance = new SettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        ProtoBase.registerDefaultInstance(SettingsMessage.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, ProtoBase arg) {
        // The argument minus one selects the answer: 0 gives the byte 1, 2 a ProtoInfo with a
        // thirteen-entry array, 3 a new instance, 4 a builder on the default and 5 the default;
        // every other value returns null.
        switch (methodToInvoke - 1) {
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", "", "", "", "", "", "", "", "", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                return new SettingsMessage();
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
