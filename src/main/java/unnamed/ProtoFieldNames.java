package unnamed;

/** Objects that the message schemas name beside their field names. */
public final class ProtoFieldNames {
    public static final Object CONFIG_VALUES = new Object();
    public static final Object PREFERENCE_LIST_VALUES = new Object();
    public static final Object PREFERENCE_VALUES = new Object();

    private ProtoFieldNames() {
    }
}
